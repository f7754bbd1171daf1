/*
 * Binds comments on a diet or sport post into rows showing avatar, author name, time and content.
 * The signed-in user is read once in the constructor and compared with each comment's author, so
 * the user's own comments show the account name while other comments show the nickname.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportCommentModel;
import com.valredor.util.ImageLoader;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.List;

public class DietAndSportCommentAdapter extends BaseQuickAdapter<SCDietOrSportCommentModel,BaseViewHolder> {

    private Context mContext;

    private SCUserModel mSCUserModel;

    public DietAndSportCommentAdapter(Context context, List<SCDietOrSportCommentModel> list) {
        super(R.layout.list_item_diet_and_sport_comment, list);
        this.mContext = context;

        mSCUserModel = Utils.getUserInfo(mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, SCDietOrSportCommentModel item) {
        if (item != null){
            // When user info is missing, the avatar and name are not rebound, so a recycled row
            // keeps the previous author's.
            if (item.getUserInfo() != null){
                // Loads the avatar as a circle, falling back to the default avatar drawable.
                ImageLoader.getInstance().displayCircleImageByUrl(mContext,item.getUserInfo().getUserIconUrl(),(ImageView) helper.getView(R.id.iv_list_item_diet_and_sport_comment_avatar),R.drawable.icon_forum_default_avatar);
                // The comparison uses the user id cached at construction, so a later change of
                // account is not seen by this adapter.
                if (mSCUserModel.getUserId().equals(item.getUserInfo().getUid())){
                    helper.setText(R.id.tv_list_item_diet_and_sport_comment_username,item.getUserInfo().getName());
                }else {
                    helper.setText(R.id.tv_list_item_diet_and_sport_comment_username,item.getUserInfo().getNickName());
                }
            }
            helper.setText(R.id.tv_list_item_diet_and_sport_comment_time,item.getCreatTime());
            helper.setText(R.id.tv_list_item_diet_and_sport_comment_content,item.getContent());
        }

    }
}
