/*
 * Shows one category's items as a list inside the selection pager and reports picks to the
 * activity through the local broadcast it listens for. The owner must call setType and
 * setDietOrSportItemModel before the view is built, because the list and click handling are set up
 * only in lazyLoad. For type "1" a click opens a bottom input dialog whose save and delete buttons
 * mark or unmark the row and send an add or delete broadcast. For other types a click marks the
 * single row and broadcasts it at once.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valredor.sdk.model.dietandsport.SCDietOrSportItemModel;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.myhealth.dietandsport.adapter.SelectDietOrSportAdapter;
import com.valredor.yundimember.activity.widget.DietOrSportInputBottomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectDietOrSportFragment extends BaseFragment
{
    RelativeLayout mEmptyRl;
    LinearLayout mNormalLl;
    RecyclerView mRecyclerView;
    private SelectDietOrSportAdapter mSelectDietOrSportAdapter;
    private DietOrSportInputBottomDialog mDietInputDialog;
    private Context mContext;
    
    /**
     * Set when the view is inflated and cleared after the first lazy load, so the adapter and
     * listeners are built once per created view.
     */
    private boolean isPrepared;
    private List<SCDietOrSportItemModel> mDietOrSportItemList = new ArrayList<>();
    private String mType;
    /**
     * Row last clicked, kept so the dialog's save or delete marks or unmarks that same row once
     * the user answers.
     */
    private int mPreviewPosition;
    
    public void setType(String type)
    {
        mType = type;
    }
    
    public void setDietOrSportItemModel(List<SCDietOrSportItemModel> list)
    {
        // Stored by reference and used both by the adapter and for looking up the clicked row's
        // model.
        mDietOrSportItemList = list;
    }
    
    @Override
    protected View onCreate(BaseActivity placeHolderActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_select_diet_or_sport, container, false);

        mEmptyRl = (RelativeLayout) view.findViewById(R.id.rl_fragment_select_diet_or_sport_empty);
        mNormalLl = (LinearLayout) view.findViewById(R.id.ll_fragment_select_diet_or_sport_normal);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.lrv_fragment_select_diet_or_sport);

        mContext = getActivity();
        isPrepared = true;
        return view;
    }

    @Override
    protected void lazyLoad()
    {
        // Does nothing until the view exists and the page is visible; mIsVisible comes from
        // BaseFragment.
        if (!isPrepared || !mIsVisible)
        {
            return;
        }

        initWidget();
        
        startInvoke();
        
        isPrepared = false;
    }
    
    private void initWidget()
    {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mSelectDietOrSportAdapter = new SelectDietOrSportAdapter(mContext, mDietOrSportItemList);
        mRecyclerView.setAdapter(mSelectDietOrSportAdapter);
        // The input dialog is built only for type "1", and the click handler uses it only on that
        // same branch.
        if (mType.equals("1"))
        {
            initInputDialog();
        }
    }
    
    private void initInputDialog()
    {
        mDietInputDialog = new DietOrSportInputBottomDialog();
        mDietInputDialog.setOnClickListener(new DietOrSportInputBottomDialog.OnClickListener()
        {
            @Override
            public void onSaveClick(SCDietOrSportItemModel model)
            {
                // The row is marked only when the user saves in the dialog, not on the click that
                // opened it.
                mSelectDietOrSportAdapter.setSelectPositions(mPreviewPosition);
                Intent intent = new Intent("BROADCAST_UPDATE_SELECT_DIET_OR_SPORT");
                // The delete flag false makes the activity append the model to its selection.
                intent.putExtra("EXTRA_SELECT_DIET_OR_SPORT_IS_DELETE", false);
                intent.putExtra("EXTRA_SELECT_DIET_OR_SPORT_ITEM", (Serializable) model);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            public void onDeleteClick(SCDietOrSportItemModel model)
            {
                mSelectDietOrSportAdapter.removeSelectPositions(mPreviewPosition);
                Intent intent = new Intent("BROADCAST_UPDATE_SELECT_DIET_OR_SPORT");
                intent.putExtra("EXTRA_SELECT_DIET_OR_SPORT_IS_DELETE", true);
                intent.putExtra("EXTRA_SELECT_DIET_OR_SPORT_ITEM", model);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });
    }
    
    private void startInvoke()
    {
        mSelectDietOrSportAdapter.setOnItemClickListener(new SelectDietOrSportAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                mPreviewPosition = position;
                
                if (mType.equals("1"))
                {
                    boolean isSelect = mSelectDietOrSportAdapter.isSelect(position);
                    // An already marked row opens the dialog with a delete option, so a second
                    // click can unselect it.
                    mDietInputDialog.setShowDelete(isSelect);
                    mDietInputDialog.setDietOrSportItemModel(mDietOrSportItemList.get(position));
                    mDietInputDialog.showDialog(getChildFragmentManager());
                }
                else
                {
                    // No delete flag is sent here; the receiver reads its false default and,
                    // outside type "1", replaces its single selection with this item.
                    mSelectDietOrSportAdapter.setSelectPosition(position);
                    Intent intent = new Intent("BROADCAST_UPDATE_SELECT_DIET_OR_SPORT");
                    intent.putExtra("EXTRA_SELECT_DIET_OR_SPORT_ITEM", (Serializable) mDietOrSportItemList.get(position));
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            }
        });
    }
    
    public void removeAllSelectPositions()
    {
        // The adapter exists only after lazyLoad, so a page never shown yet has no marks to clear
        // and the call is skipped.
        if (mSelectDietOrSportAdapter != null)
        {
            mSelectDietOrSportAdapter.removeAllSelectPositions();
        }
    }
}
