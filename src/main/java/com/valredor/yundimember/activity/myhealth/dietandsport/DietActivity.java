/*
 * Shows a paged, pull-to-refresh list of diet topics (type "1") for the signed-in user, loaded
 * from the server through ValredorAPIImpl into mForumTopicList, which DietAdapter displays.
 * onCreate finds the views, registers a receiver for topic-refresh broadcasts, then builds the
 * adapter and starts the first load in initWidget, and only then wires the listeners in
 * startInvoke, which needs mDietAdapter to exist already. Paging state (mPage, mAllPage) is shared
 * by refresh, load-more, failure rollback and the receiver: a full load clears the list, and a
 * load-more appends to it. Likes and comment counts update single entries in place, while deletes
 * and tid-less broadcasts trigger a reload from page 1.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportLikeModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportTopicModel;
import com.valredor.sdk.model.dietandsport.SCLikeDietOrSportModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.myhealth.dietandsport.adapter.DietAdapter;
import com.valredor.yundimember.activity.widget.ShareBottomDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DietActivity extends BaseActivity {

    private Context mContext;

    /**
     * Current 1-based page to request; reset to 1 before every full reload and raised by
     * load-more.
     */
    private int mPage = 1;

    /**
     * Page size sent with every topic request.
     */
    private int mCount = 10;

    /**
     * Total page count, taken from the first item of a full-reload response; load-more stops once
     * mPage would pass it.
     */
    private int mAllPage = 1;

    /**
     * Topic type sent with each request and compared with the category id of refresh broadcasts;
     * it is also passed as the category id when deleting and as an extra to the detail screen.
     */
    private String mType = "1";

    private RelativeLayout mEmptyRl;

    private SCUserModel mScUserModel;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mRecyclerView;

    private ImageView mFloatingAddIv;

    private ImageView mBannerIv;

    private DietAdapter mDietAdapter;

    /**
     * Backing list shared with the adapter; the positions passed to the adapter's click callbacks
     * are used as indexes into this list.
     */
    private List<SCDietOrSportTopicModel> mForumTopicList = new ArrayList<>();

    // 话题数据刷新广播
    private RefreshTopicsReceiver mRefreshTopicsReceiver = new RefreshTopicsReceiver();

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_diet );

        this.mContext = this;
        this.mEmptyRl = (RelativeLayout) findViewById( R.id.rl_activity_diet_empty );
        this.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById( R.id.srl_activity_diet );
        this.mRecyclerView = (RecyclerView) findViewById( R.id.rv_activity_diet );
        this.mFloatingAddIv = (ImageView) findViewById( R.id.iv_activity_diet_add );

        // The action string must match the one deleteTopic sends and the receiver checks; the
        // receiver is unregistered in onDestroy.
        BaseFragment.registerAppReceiver( mContext, mRefreshTopicsReceiver, new IntentFilter( "BROADCAST_FORUM_REFRESH_TOPICS" ) );

        initWidget();

        startInvoke();
    }

    private void initWidget() {
        mScUserModel = Utils.getUserInfo( mContext );

        // mType starts as "1", so this branch runs and mDietAdapter is created; startInvoke
        // dereferences it right after.
        if ( !Utils.isEmpty( mType ) ) {
            mSwipeRefreshLayout.setColorSchemeResources( R.color.app_base_color );
            mDietAdapter = new DietAdapter( mContext, mForumTopicList );
            mRecyclerView.setAdapter( mDietAdapter );
            mRecyclerView.setLayoutManager( new LinearLayoutManager( mContext ) );

            // The content view is passed only so the header gets layout params (attach is false);
            // the adapter owns the header after addHeaderView.
            View headerView = LayoutInflater.from( mContext ).inflate( R.layout.view_diet_list_header, (ViewGroup) findViewById( android.R.id.content ), false );
            mBannerIv = (ImageView) headerView.findViewById( R.id.iv_view_diet_list_header );
            mBannerIv.setImageResource( R.drawable.bg_diet_banner );
            mDietAdapter.addHeaderView( headerView );

            // First load with isLoadMore false, so the callback clears the list and sets mAllPage
            // from the response.
            getForumTopicList( false );
        }
    }

    private void startInvoke() {
        mSwipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1; the callback clears the list and stops the
                // spinner.
                mPage = 1;
                getForumTopicList( false );
            }
        } );

        mDietAdapter.setOnLoadMoreListener( new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // Advance first, then undo if past the last page. Example: mAllPage 3 and mPage 3
                // gives 4 > 3, so mPage goes back to 3 and, after 1000 ms, a toast shows and
                // load-more ends; otherwise the next page is fetched and appended, and onFailure
                // rolls the increment back.
                mPage++;
                if ( mPage > mAllPage ) {
                    mPage--;
                    new Handler().postDelayed( new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText( mContext, "无更多帖子", Toast.LENGTH_SHORT ).show();
                            mDietAdapter.loadMoreEnd();
                        }
                    }, 1000 );
                } else {
                    getForumTopicList( true );
                }
            }
        }, mRecyclerView );

        mDietAdapter.setOnItemClickListener( new DietAdapter.OnItemClickListener() {
            @Override
            public void onItemClick( int position ) {
                // Opens the detail screen for the tapped topic, passing its tid and this screen's
                // type.
                startActivity( new Intent( mContext, DietOrSportDetailActivity.class ).putExtra( "EXTRA_FORUM_TID", mForumTopicList.get( position ).getTid() ).putExtra( "EXTRA_DIET_OR_SPORT_TYPE", mType ) );
            }

            @Override
            public void onItemDeleteClick( int position ) {
                showDeleteAlertDialog( position );
            }

            @Override
            public void onItemCommentClick( int position ) {
                // Request code 8001 is matched in onActivityResult to update this topic's comment
                // count.
                startActivityForResult( new Intent( mContext, NewDietAndSportCommentActivity.class ).putExtra( "EXTRA_FORUM_TID", mForumTopicList.get( position ).getTid() ), 8001 );
            }

            @Override
            public void onItemZanClick( final int position, final LinearLayout zanLl, final TextView zanTv, final ImageView zanIv ) {
                SCDietOrSportTopicModel topicModel = mForumTopicList.get( position );
                // The like button stays disabled until the request answers; likeTopic re-enables
                // it on both success and failure. Islike "0" means not yet liked, so a tap sends a
                // like, and any other value sends an unlike.
                zanLl.setClickable( false );
                if ( topicModel.getIslike().equals( "0" ) ) {
                    likeTopic( topicModel, true, zanLl, zanTv, zanIv );
                } else {
                    likeTopic( topicModel, false, zanLl, zanTv, zanIv );
                }
            }

            @Override
            public void onItemShareClick( int position ) {

                SCDietOrSportTopicModel topicModel = mForumTopicList.get( position );

                if ( topicModel != null ) {
                    ShareBottomDialog shareBottomDialog = new ShareBottomDialog();
                    // The title and description fall back to the shared diet-or-sport title string
                    // when empty; a share image is set only when the topic has at least one
                    // thumbnail.
                    shareBottomDialog.setShareTitle( !Utils.isEmpty( topicModel.getTitle() ) ? topicModel.getTitle() : mContext.getResources().getString( R.string.diet_or_sport_title ) );
                    shareBottomDialog.setShareDes( !Utils.isEmpty( topicModel.getBrief() ) ? topicModel.getBrief() : mContext.getResources().getString( R.string.diet_or_sport_title ) );

                    if ( topicModel.getThumbnailImage().size() > 0 ) {
                        shareBottomDialog.setShareImageUrl( topicModel.getThumbnailImage().get( 0 ) );
                    }

                    shareBottomDialog.setShareUrl( topicModel.getJumpUrl() );

                    shareBottomDialog.showDialog( getSupportFragmentManager() );
                }

            }
        } );

        mFloatingAddIv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                startActivity( new Intent( mContext, NewDietActivity.class ) );
            }
        } );
    }

    @Override
    public void onActivityResult( final int requestCode, final int resultCode, final Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        switch ( requestCode ) {
            case 8001:
                Activity mContext = (Activity) DietActivity.this.mContext;
                if ( resultCode == RESULT_OK ) {
                    String tid = data.getStringExtra( "EXTRA_FORUM_TID" );
                    String postNum = data.getStringExtra( "EXTRA_FORUM_POST_NUM" );

                    // A result without a tid or post count cannot be matched to one item, so the
                    // whole list is reloaded from page 1.
                    if ( Utils.isEmpty( tid ) || Utils.isEmpty( postNum ) ) {
                        mPage = 1;
                        getForumTopicList( false );
                        break;
                    }

                    // Only the first topic with the matching tid is updated; postNum is parsed as
                    // an int, so a non-numeric value throws NumberFormatException.
                    for ( SCDietOrSportTopicModel topicModel : mForumTopicList ) {
                        if ( topicModel.getTid().equals( tid ) ) {
                            SCDietOrSportTopicModel updateTopicModel = topicModel;
                            updateTopicModel.setPostNum( Integer.parseInt( postNum ) );
                            mDietAdapter.updateList( mForumTopicList );
                            break;
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private void getForumTopicList( final boolean isLoadMore ) {
        ValredorAPIImpl.getInstance( mContext ).getDietOrSportTopics( mPage, mCount, mType, mScUserModel.getUserId(), null, new SCResultInterface() {
            @Override public <T> void onSuccess( T t, SCSuccess scInformation, SCError scError ) {
                // The result is used only when its runtime class is exactly ArrayList; any other
                // result type is ignored.
                if ( t != null && t.getClass().equals( new ArrayList<SCDietOrSportTopicModel>().getClass() ) ) {
                    List<SCDietOrSportTopicModel> list = (List<SCDietOrSportTopicModel>) t;
                    // Full reload: stop the spinner, drop the old items, show the empty view for
                    // an empty page, and record the total page count from the first item.
                    if ( !isLoadMore ) {
                        mSwipeRefreshLayout.setRefreshing( false );
                        mForumTopicList.clear();
                        if ( list.size() > 0 ) {
                            mEmptyRl.setVisibility( View.GONE );
                            mAllPage = list.get( 0 ).getAllPage();
                        } else {
                            mEmptyRl.setVisibility( View.VISIBLE );
                        }
                    }

                    mForumTopicList.addAll( list );
                    mDietAdapter.updateList( mForumTopicList );
                    // An empty page ends load-more. On a full reload loadMoreEnd receives true,
                    // which in BaseQuickAdapter hides the load-more footer; on a load-more it
                    // receives false and the footer shows its end state.
                    if ( list.size() == 0 ) {
                        mDietAdapter.loadMoreEnd( !isLoadMore );
                    } else {
                        mDietAdapter.loadMoreComplete();
                    }
                }
            }

            @Override public void onFailure( SCSuccess scInformation, SCError scError, Throwable throwable ) {
                // Roll back the load-more increment so a retry requests the same page again; a
                // failed full reload only stops the spinner.
                if ( isLoadMore ) {
                    mPage--;
                    mDietAdapter.loadMoreFail();
                } else {
                    mSwipeRefreshLayout.setRefreshing( false );
                }
            }

            @Override public void onCancle( SCSuccess scInformation, SCError scError ) {

            }

            @Override public void onFinish( SCSuccess scInformation, SCError scError ) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY );
    }

    @SuppressWarnings("unchecked")
    private void likeTopic( final SCDietOrSportTopicModel topicModel, final boolean isLike, final LinearLayout zanLl, final TextView zanTv, final ImageView zanIv ) {
        SCLikeDietOrSportModel scLikeDietOrSportModel = new SCLikeDietOrSportModel();
        // Action "1" likes the topic and "0" removes the like.
        scLikeDietOrSportModel.setLikeAction( isLike ? "1" : "0" );
        scLikeDietOrSportModel.setTid( topicModel.getTid() );
        scLikeDietOrSportModel.setUid( mScUserModel.getUserId() );

        ValredorAPIImpl.getInstance( mContext ).likeDietOrSportTopic( scLikeDietOrSportModel, new SCResultInterface() {
            @Override public <T> void onSuccess( T t, SCSuccess scInformation, SCError scError ) {
                if ( t != null && t.getClass().equals( new ArrayList<SCDietOrSportLikeModel>().getClass() ) ) {
                    List<SCDietOrSportLikeModel> likeModels = (ArrayList<SCDietOrSportLikeModel>) t;
                    if ( likeModels.size() > 0 ) {
                        SCDietOrSportLikeModel scDietOrSportLikeModel = likeModels.get( 0 );
                        // The server's praise count replaces the shown count and the stored like
                        // count; it is parsed as an int, so a non-numeric count throws.
                        if ( scDietOrSportLikeModel != null && scDietOrSportLikeModel.getPraiseNumber() != null ) {
                            zanTv.setText( scDietOrSportLikeModel.getPraiseNumber() );
                            topicModel.setLikeNum( Integer.parseInt( scDietOrSportLikeModel.getPraiseNumber() ) );
                        }

                        // Color, icon and the Islike flag change only after the server answers, so
                        // the next tap on this item sends the opposite action.
                        if ( isLike ) {
                            zanTv.setTextColor( mContext.getResources().getColor( R.color.app_base_color ) );
                            zanIv.setImageResource( R.drawable.icon_forum_zan_check );
                            topicModel.setIslike( "1" );
                        } else {
                            zanTv.setTextColor( mContext.getResources().getColor( R.color.color_999999 ) );
                            zanIv.setImageResource( R.drawable.icon_forum_zan_uncheck );
                            topicModel.setIslike( "0" );
                        }
                    }
                }

                // Re-enabled on every success path, including when the result type is not
                // recognised or the list is empty.
                zanLl.setClickable( true );
            }

            @Override public void onFailure( SCSuccess scInformation, SCError scError, Throwable throwable ) {
                zanLl.setClickable( true );
            }

            @Override public void onCancle( SCSuccess scInformation, SCError scError ) {

            }

            @Override public void onFinish( SCSuccess scInformation, SCError scError ) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY );
    }

    /**
     * cateId is this screen's type. On success it shows a toast, reloads from page 1, and
     * broadcasts the category id without a tid, so any matching receiver, this activity's own
     * included, does a full reload.
     */
    private void deleteTopic( String tid, final String cateId ) {
        ValredorAPIImpl.getInstance( mContext ).deleteDietOrSport( tid, mScUserModel.getUserId(), new SCResultInterface() {
            @Override public <T> void onSuccess( T t, SCSuccess scInformation, SCError scError ) {
                Toast.makeText( mContext, "删除成功", Toast.LENGTH_SHORT ).show();
                mPage = 1;
                getForumTopicList( false );

                Intent intent = new Intent( "BROADCAST_FORUM_REFRESH_TOPICS" );
                intent.putExtra( "EXTRA_FORUM_CATE_ID", cateId );
                mContext.sendBroadcast( intent );
            }

            // A failed delete is ignored and the list stays as it is.
            @Override public void onFailure( SCSuccess scInformation, SCError scError, Throwable throwable ) {

            }

            @Override public void onCancle( SCSuccess scInformation, SCError scError ) {

            }

            @Override public void onFinish( SCSuccess scInformation, SCError scError ) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY );
    }

    private void showDeleteAlertDialog( final int position ) {
        AlertDialog.Builder builder = new AlertDialog.Builder( mContext );
        builder.setTitle( R.string.skip_dialog_title ).setMessage( "是否删除" ).setPositiveButton( R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {
                // The topic is looked up by position only when the user confirms, then deleted by
                // its tid.
                SCDietOrSportTopicModel topicModel = mForumTopicList.get( position );
                deleteTopic( topicModel.getTid(), mType );
            }
        } ).setNegativeButton( R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {

            }
        } );

        builder.create().show();
    }

    private class RefreshTopicsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive( Context context, Intent intent ) {
            // Broadcasts with no category id, or with one that differs from mType, are ignored.
            if ( intent.getAction().equals( "BROADCAST_FORUM_REFRESH_TOPICS" ) ) {
                String cateId = intent.getStringExtra( "EXTRA_FORUM_CATE_ID" );
                String tid = intent.getStringExtra( "EXTRA_FORUM_TID" );
                String postNum = intent.getStringExtra( "EXTRA_FORUM_POST_NUM" );
                String likeNum = intent.getStringExtra( "EXTRA_FORUM_LIKE_NUM" );
                boolean isLike = intent.getBooleanExtra( "EXTRA_FORUM_IS_LIKE", false );

                if ( Utils.isEmpty( cateId ) || Utils.isEmpty( mType ) || !cateId.equals( mType ) ) {
                    return;
                }

                // Without a tid the list reloads from page 1. With a tid, only the first matching
                // topic changes: a post count takes precedence, and the like count and like flag
                // apply only when no post count is sent.
                if ( Utils.isEmpty( tid ) ) {
                    mPage = 1;
                    getForumTopicList( false );
                } else {
                    for ( SCDietOrSportTopicModel topicModel : mForumTopicList ) {
                        if ( topicModel.getTid().equals( tid ) ) {
                            SCDietOrSportTopicModel updateTopicModel = topicModel;
                            if ( !Utils.isEmpty( postNum ) ) {
                                updateTopicModel.setPostNum( Integer.parseInt( postNum ) );
                            } else if ( !Utils.isEmpty( likeNum ) ) {
                                updateTopicModel.setLikeNum( Integer.parseInt( likeNum ) );
                                updateTopicModel.setIslike( isLike ? "1" : "0" );
                            }
                            mDietAdapter.updateList( mForumTopicList );
                            break;
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered through mContext, which is this activity, before the base
        // teardown.
        mContext.unregisterReceiver( mRefreshTopicsReceiver );
        super.onDestroy();
    }
}
