/*
 * Runs a screen for picking diet or sport items, fetching categories from the server and giving
 * each one a page, with a horizontal tab strip above the pages. Pages report picks and removals
 * through a local broadcast that UpdateSelectReceiver folds into mSelectItemList, which drives the
 * selection bar and is returned to the caller on confirm. When mType is "1" several items may be
 * collected; for any other type a new pick replaces the old one and clears the other pages.
 * setContentView registers the receiver first, then initWidget reads mType before getCategories
 * sends it, and onDestroy unregisters the receiver.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.dietandsport.SCDietOrSportCateModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportItemModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.TabPagerAdapter;
import com.valredor.yundimember.activity.myhealth.dietandsport.adapter.SelectDietOrSportTabAdapter;
import com.valredor.yundimember.activity.widget.NoScrollViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectDietOrSportActivity extends TitleActivity
{
    private Context mContext;
    private RelativeLayout mEmptyRl;
    private LinearLayout mNormalLl;
    private RecyclerView mTabLayout;
    private SelectDietOrSportTabAdapter mTabAdapter;
    private NoScrollViewPager mViewPager;
    private TabPagerAdapter mTabPagerAdapter;
    /**
     * Replaced whole by the server result, so its index order matches both the pages and the tab
     * adapter positions that the receiver reads back.
     */
    private List<SCDietOrSportCateModel> mDietOrSportCateList = new ArrayList<>();
    /**
     * Built with the activity so that the same instance registered in setContentView is the one
     * unregistered in onDestroy.
     */
    private UpdateSelectReceiver mUpdateSelectReceiver = new UpdateSelectReceiver();
    
    private String mType;
    private LinearLayout mSelectedLl;
    private TextView mSelectedInfoTv;
    private TextView mSelectedConfirmTv;
    /**
     * Selection handed back to the caller; for a type other than "1" it holds at most one item,
     * since each pick clears it first.
     */
    private List<SCDietOrSportItemModel> mSelectItemList = new ArrayList<SCDietOrSportItemModel>();
    /**
     * Kept in step with the pager so the receiver knows which page's selection to leave alone, and
     * used as the start page once the adapter is set.
     */
    private int mCurrentPage = 0;

    @Override
    protected void setContentView() throws Exception
    {
        setContentView(R.layout.activity_select_diet_or_sport);
        mContext = this;
        // Registered before any page exists, so every broadcast a page sends after loading reaches
        // this screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(mUpdateSelectReceiver, new IntentFilter("BROADCAST_UPDATE_SELECT_DIET_OR_SPORT"));
        
        mEmptyRl = (RelativeLayout) findViewById(R.id.rl_activity_select_diet_or_sport_empty);
        mNormalLl = (LinearLayout) findViewById(R.id.ll_activity_select_diet_or_sport_normal);
        mTabLayout = (RecyclerView) findViewById(R.id.rv_activity_select_diet_or_sport);
        mViewPager = (NoScrollViewPager) findViewById(R.id.vp_activity_select_diet_or_sport);
        mSelectedLl = (LinearLayout) findViewById(R.id.ll_activity_select_diet_or_sport_selected);
        mSelectedInfoTv = (TextView) findViewById(R.id.tv_activity_select_diet_or_sport_selected);
        mSelectedConfirmTv = (TextView) findViewById(R.id.tv_activity_select_diet_or_sport_selected_confirm);
        
        initWidget();
        
        startInvoke();
    }

    @Override
    protected void setChangeTitleText() throws Exception
    {
        displayTitleLayout(2);
        // Relies on mType having been read from the intent by initWidget; the "1" branch picks the
        // diet title string and any other value the sport one.
        if (mType.equals("1"))
        {
            mTopTitleTextView.setText(R.string.activity_select_diet_title);
        }
        else
        {
            mTopTitleTextView.setText(R.string.activity_select_sport_title);
        }
        
        mTopBackBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Asks before leaving only when something has been picked; with an empty list the
                // screen closes at once.
                if (mSelectItemList.size() > 0)
                {
                    showAlertDialog();
                }
                else
                {
                    finish();
                }
            }
        });
    }
    
    private void initWidget()
    {
        // Must be read before getCategories, which passes it to the server request and on to every
        // page.
        mType = getIntent().getStringExtra("EXTRA_DIET_OR_SPORT_TYPE");
        
        getCategories();
    }
    
    private void startInvoke()
    {
        mSelectedConfirmTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                // The cast holds because the field is an ArrayList; the list goes back with
                // RESULT_OK.
                intent.putExtra("EXTRA_SELECT_DIET_OR_SPORT_ITEM_LIST", (Serializable) mSelectItemList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }
            @Override
            public void onPageSelected(int position)
            {
                mCurrentPage = position;
            }
        });
    }
    
    private void getCategories()
    {
        ValredorAPIImpl.getInstance(this).getDietOrSportCate(mType, new SCResultInterface()
        {
            @SuppressWarnings(
                { "unchecked", "rawtypes" })
            @Override
            public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError)
            {
                // Only an object whose class is exactly ArrayList is accepted; any other result
                // leaves both layouts as they were.
                if (t != null && t.getClass().equals(new ArrayList().getClass()))
                {
                    mDietOrSportCateList = (ArrayList<SCDietOrSportCateModel>) t;
                    if (mDietOrSportCateList.size() > 0)
                    {
                        mEmptyRl.setVisibility(View.GONE);
                        mNormalLl.setVisibility(View.VISIBLE);
                        
                        mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
                        
                        // Builds one page per category, handing each its type and item list, with
                        // the category name and icon URL for its tab.
                        for (SCDietOrSportCateModel model : mDietOrSportCateList)
                        {
                            SelectDietOrSportFragment fragment = new SelectDietOrSportFragment();
                            fragment.setType(mType);
                            fragment.setDietOrSportItemModel(model.getItemList());
                            mTabPagerAdapter.addFragment(fragment, model.getCateName(), model.getCateIconUrl());
                        }
                        
                        mViewPager.setAdapter(mTabPagerAdapter);
                        // Keeping every page offscreen keeps all fragments alive, so the receiver
                        // can clear selections on pages other than the current one.
                        mViewPager.setOffscreenPageLimit(mDietOrSportCateList.size());
                        mViewPager.setCurrentItem(mCurrentPage);
                        
                        LinearLayoutManager llm = new LinearLayoutManager(mContext);
                        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
                        mTabLayout.setLayoutManager(llm);
                        // The tab adapter gets the pager so it can switch pages; its selected
                        // position is later used to stamp the category id on picked items.
                        mTabAdapter = new SelectDietOrSportTabAdapter(mContext, mViewPager);
                        mTabLayout.setAdapter(mTabAdapter);
                    }
                    else
                    {
                        mEmptyRl.setVisibility(View.VISIBLE);
                        mNormalLl.setVisibility(View.GONE);
                    }
                }
            }
            
            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError)
            {
                
            }
            
            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable)
            {
                // A failure is only printed, so the screen keeps whatever empty or normal layout
                // it already had.
                System.out.println(scError.getStrExceptionMesage());
            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError)
            {
                
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
    
    private class UpdateSelectReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("BROADCAST_UPDATE_SELECT_DIET_OR_SPORT"))
			{
                boolean isDelete = intent.getBooleanExtra("EXTRA_SELECT_DIET_OR_SPORT_IS_DELETE", false);
                SCDietOrSportItemModel itemModel = (SCDietOrSportItemModel) intent.getSerializableExtra("EXTRA_SELECT_DIET_OR_SPORT_ITEM");
                if (itemModel != null)
                {
                        // Tags the item with the category of the tab selected in the tab adapter,
                        // so each returned item records which category it came from.
                        itemModel.setCateId(mDietOrSportCateList.get(mTabAdapter.getSelectPosition()).getCateId());
                }
                if (mType.equals("1"))
                {
                    // For type "1" a delete removes the first entry with the same item id and
                    // anything else is appended, so three picks then one delete shows "2".
                    if (isDelete)
                    {
                        for (SCDietOrSportItemModel model : mSelectItemList)
                        {
                            if (model.getItemId().equals(itemModel.getItemId()))
                            {
                                // Leaving the loop right after the removal matters, since a
                                // for-each over an ArrayList that goes on after a remove throws
                                // ConcurrentModificationException.
                                mSelectItemList.remove(model);
                                break;
                            }
                        }
                    }
                    else
                    {
                        mSelectItemList.add(itemModel);
                    }
                    mSelectedInfoTv.setText(mSelectItemList.size() + "");
                }
                else
                {
                    // Single-choice mode: clears the marks on every page but the current one, then
                    // makes the new item the only selection and shows its name.
                    for (int i = 0; i < mTabPagerAdapter.getFragments().size(); i++)
                    {
                        if (mCurrentPage != i)
                        {
                            SelectDietOrSportFragment fragment = (SelectDietOrSportFragment) mTabPagerAdapter.getFragments().get(i);
                            fragment.removeAllSelectPositions();
                        }
                    }
                    
                    mSelectItemList.clear();
                    mSelectItemList.add(itemModel);
                    mSelectedInfoTv.setText(itemModel.getItemName());
                }
                
                // Run after each change so the bar hides again once a delete empties the list.
                isShowSelectLayout();
			}
		}
	}
    
    private void isShowSelectLayout()
    {
        if (mSelectItemList.size() > 0)
        {
            mSelectedLl.setVisibility(View.VISIBLE);
        }
        else
        {
            mSelectedLl.setVisibility(View.GONE);
        }
    }
    
    private void showAlertDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Confirm closes the screen without setting a result; the negative button only dismisses
        // the dialog.
        builder.setTitle(R.string.skip_dialog_title).setMessage("是否取消选择").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                
            }
        });
        builder.create().show();
    }

    @Override
    public void onDestroy()
    {
        // Unregistered before super.onDestroy so no broadcast reaches a screen that is being torn
        // down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdateSelectReceiver);
        super.onDestroy();
    }
    
}
