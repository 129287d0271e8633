package com.gardevik.dormelor.models.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a message delete: the groups and the ids of the messages in them to delete.
 */
public class MsgDelParams {
    public List<String> groupIds = new ArrayList<>();
    public List<String> msgIds = new ArrayList<>();
}
