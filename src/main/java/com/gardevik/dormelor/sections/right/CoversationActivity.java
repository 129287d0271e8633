/*
 * Shows the user's message groups in a list backed by one ConversationList that this screen owns.
 * The adapter reads that same object, so every change to its data is followed by
 * notifyDataSetChanged. Each resume refetches the groups and replaces the list's contents. A
 * delete removes the group locally only after the server accepts it. An error from either call is
 * shown as a short toast and leaves the list as it was.
 */
package com.gardevik.dormelor.sections.right;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.activity.BaseAppCompatActivity;
import com.gardevik.dormelor.models.request.MsgDelParams;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.models.response.Conversation;
import com.gardevik.dormelor.models.response.ConversationList;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.dormelor.utils.ToastUtils;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The message groups (conversations) of the user with their unread counts, fetched on each resume. A
 * tap opens the group's ChatActivity; a long press offers to delete the group's messages.
 */
public class CoversationActivity extends BaseAppCompatActivity {

    /**
     * Final and shared with the adapter: the list is refilled in place, never replaced, because
     * the adapter holds this object.
     */
    private final ConversationList conversationList = new ConversationList();
    private ConversationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coversation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The white back arrow's tap arrives as android.R.id.home in onOptionsItemSelected.
        toolbar.setNavigationIcon(new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_chevron_left).color(Color.WHITE).actionBar());
        adapter = new ConversationAdapter(this, conversationList);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a chat shows fresh unread counts. The answer
        // arrives later through the callback.
        ServiceCommon.getService().getgroupMsgStat().enqueue(new Callback<ConversationList>() {
            @Override
            public void onResponse(Call<ConversationList> call, Response<ConversationList> response) {
                // A non-null exception means the server answered with an error. Its message is
                // toasted and the current list is kept.
                Exception e = ServiceCommon.getResponseException(response);
                if (e != null) {
                    ToastUtils.showShort(CoversationActivity.this, e.getMessage());
                    return;
                }
                // Clears first and then adds, so the list mirrors the latest answer; an empty or
                // null body leaves the list empty rather than stale.
                conversationList.data.clear();
                if (response.body() != null && response.body().data != null) {
                    conversationList.data.addAll(response.body().data);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ConversationList> call, Throwable t) {
                ToastUtils.showShort(CoversationActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Deletes the group's messages on the server, then drops the group from the list.
     */
    public void DeleteCoversationItem(final String groupId) {
        MsgDelParams params = new MsgDelParams();
        // Sends one group per call, though params takes a list.
        params.groupIds.add(groupId);
        ServiceCommon.getService().deleteMsg(params).enqueue(new Callback<BaseResultModel>() {
            @Override
            public void onResponse(Call<BaseResultModel> call, Response<BaseResultModel> response) {
                Exception e = ServiceCommon.getResponseException(response);
                if (e != null) {
                    ToastUtils.showShort(CoversationActivity.this, e.getMessage());
                    return;
                }
                // Iterator.remove drops every entry with this groupId, duplicates included,
                // without a ConcurrentModificationException.
                Iterator<Conversation> iterator = conversationList.data.iterator();
                while (iterator.hasNext()) {
                    // Calling equals on the passed id lets entries whose groupId is null be
                    // compared without throwing.
                    if (groupId.equals(iterator.next().groupId)) {
                        iterator.remove();
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResultModel> call, Throwable t) {
                ToastUtils.showShort(CoversationActivity.this, t.getMessage());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation icon closes the screen; any other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
