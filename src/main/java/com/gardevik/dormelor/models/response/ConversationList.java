/*
 * Result holding conversations; data starts as an empty list, not null.
 */
package com.gardevik.dormelor.models.response;

import java.util.ArrayList;
import java.util.List;

public class ConversationList extends BaseResultModel {

    public List<Conversation> data = new ArrayList<>();
}
