/*
 * Adapter for the invitation and notice list, built on ArrayAdapter over InviteMessage items. Each
 * row names the sender from the supplied user map and shows the reason. It then shows either a
 * status text or, for pending invitations, an agree button. Accepting runs on a worker thread,
 * updates the message in memory and in the local table, then redraws on the UI thread, so the
 * context must be an Activity.
 */
package com.valredor.hyphenate.chatui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.valredor.hyphenate.chatui.db.InviteMessgeDao;
import com.valredor.hyphenate.chatui.domain.InviteMessage;
import com.valredor.mdmember.R;

import java.util.List;
import java.util.Map;

/**
 * 申请与通知列表：显示发起人、理由和状态，未处理的好友邀请可以同意
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {
    private Context context;
    private InviteMessgeDao messgeDao;
    /**
     * Keyed by sender account. It may be null, in which case rows show the raw account.
     */
    private Map<String, EaseUser> easeUsers;

    public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects, Map<String, EaseUser> easeUsers) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.easeUsers = easeUsers;
        messgeDao = new InviteMessgeDao(context);
    }

    /**
     * 本地用户资料更新后刷新显示的昵称
     */
    public void refresh(Map<String, EaseUser> easeUsers) {
        // Replaces the whole map and redraws; the invitation items are untouched.
        this.easeUsers = easeUsers;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_invite_msg, parent, false);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.invite_msg_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.invite_msg_name);
        TextView reason = (TextView) convertView.findViewById(R.id.invite_msg_reason);
        TextView status = (TextView) convertView.findViewById(R.id.invite_msg_status);
        Button agree = (Button) convertView.findViewById(R.id.invite_msg_agree);

        final InviteMessage msg = getItem(position);
        // Names are tried in this order: profile name, then nick, then the sender account,
        // skipping empty values.
        EaseUser user = easeUsers == null ? null : easeUsers.get(msg.getFrom());
        if (user != null && !TextUtils.isEmpty(user.getName())) {
            name.setText(user.getName());
        } else if (user != null && !TextUtils.isEmpty(user.getNick())) {
            name.setText(user.getNick());
        } else {
            name.setText(msg.getFrom());
        }
        EaseUserUtils.setUserAvatar(context, msg.getFrom(), avatar);
        reason.setText(msg.getReason());

        // Resets both views first because recycled rows keep the state of the row they showed
        // before.
        agree.setVisibility(View.GONE);
        status.setVisibility(View.VISIBLE);
        switch (msg.getStatus()) {
            // Only a pending invitation gets the button. Its listener is replaced on every bind so
            // it accepts the current row's message.
            case BEINVITEED:
                status.setVisibility(View.GONE);
                agree.setVisibility(View.VISIBLE);
                agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        acceptInvitation(msg);
                    }
                });
                break;
            case BEAGREED:
                status.setText(R.string.Agreed_to_your_request);
                break;
            case AGREED:
                status.setText(R.string.Has_agreed_to);
                break;
            // For this status, the group name is shown as the status text.
            case BEAPPLYED:
                status.setText(msg.getGroupName());
                break;
            // Any other status, including ones without a case here, shows the refused text.
            default:
                status.setText(R.string.Has_refused_to);
                break;
        }
        return convertView;
    }

    /**
     * 同意好友邀请：通知服务器后把状态改为已同意
     */
    private void acceptInvitation(final InviteMessage msg) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Blocking server call. If it throws, neither the message nor the table
                    // changes and the error goes to the toast below.
                    EMClient.getInstance().contactManager().acceptInvitation(msg.getFrom());
                    msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
                    // Persists the change by row id, so the status survives reloading the list.
                    messgeDao.updateMessage(msg.getId(), InviteMessage.InviteMesageStatus.AGREED);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                } catch (final Exception e) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            // Appends the exception message to the failure text.
                            Toast.makeText(context, context.getString(R.string.Agree_with_failure) + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }
}
