/*
 * Builds a two-level drug category picker from a flat List of SCDrugModel. refresh keeps only the
 * models whose first class id equals the string 0001 and takes the first model of each distinct
 * second class id as a group. It then collects every kept model of that second class into a
 * per-group cache. Finally, it takes the first model of each distinct third class id in that cache
 * as the group's children. Groups, cache and children share one index order, and bundleDrugModels
 * reads the cache at the group's index.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valredor.sdk.model.SCDrugModel;
import com.valredor.yundimember.R;

import java.util.ArrayList;
import java.util.List;

public class ChoseMedicineCategoryListExpandableListAdapter extends BaseExpandableListAdapter
{

    private List<SCDrugModel> mscDrugModelsListView = new ArrayList<SCDrugModel>();

    private List<SCDrugModel> mFirstClassModels = new ArrayList<SCDrugModel>();

    private List<SCDrugModel> mScondClassModels = new ArrayList<SCDrugModel>();

    private List<List<SCDrugModel>> mThirdClassModelsList = new ArrayList<List<SCDrugModel>>();
    
    /**
     * For each group, this holds every filtered model of that second class, including models that
     * repeat a third class id.
     */
    private List<List<SCDrugModel>> mThirdClassModelsListCache = new ArrayList<List<SCDrugModel>>();

    private List<List<SCDrugModel>> mFourthClassModelsList = new ArrayList<List<SCDrugModel>>();
    
    private List<List<SCDrugModel>> mFourthClassModelsListCache = new ArrayList<List<SCDrugModel>>();

    private Context mContext;

    private LayoutInflater mInflater;

    public ChoseMedicineCategoryListExpandableListAdapter(List<SCDrugModel> list, Context context)
    {
        this.mContext = context;
        this.refresh(list);
    }

    /**
     * 将list数据，装载成二级列表
     * 
     * @param list
     */
    private void refresh(List<SCDrugModel> list)
    {
        // A null or empty list returns before anything is cleared. The previous groups stay in
        // place, and the inflater is not created.
        if (list == null || list.size() == 0)
        {
            return;
        }
        this.mscDrugModelsListView = list;

        // 第一类，集合
        mFirstClassModels.clear();
        // 第二类，集合
        mScondClassModels.clear();
        // 第三类，缓存集合
        mThirdClassModelsListCache.clear();
        mThirdClassModelsList.clear();

        // 第一类，赋值
        for (SCDrugModel drugModel : list)
        {
            // equals is called on the literal, so a model with a null first class id is simply
            // left out.
            if ("0001".equals(drugModel.getFirstClassId()))
            {
                mFirstClassModels.add(drugModel);
            }
        }

        // 第二类，赋值
        if (mFirstClassModels != null)
        {
            // Model i is kept only if no earlier model shares its second class id, so groups
            // appear in order of first occurrence. This requires non-null second class ids.
            for (int i = 0; i < mFirstClassModels.size(); i++)
            {
                int duplicateCount = 0;
                for (int j = i - 1; j >= 0; j--)
                {
                    if (mFirstClassModels.get(i).getSecondClassId().equals(mFirstClassModels.get(j).getSecondClassId()))
                    {
                        duplicateCount++;
                    }
                }
                if (duplicateCount == 0)
                {
                    if (mScondClassModels != null)
                    {
                        mScondClassModels.add(mFirstClassModels.get(i));
                    }
                }
            }
        }
        // 第三类，赋值
        if (mScondClassModels != null)
        {
            // Take filtered models A(s1,t1), B(s2,t3), C(s1,t1) and D(s1,t2). The groups are A and
            // B, and this loop builds the cache [[A,C,D],[B]] at the same indexes as the groups.
            for (SCDrugModel secondClassModel : mScondClassModels)
            {
                List<SCDrugModel> mThirdClassModels = new ArrayList<SCDrugModel>();
                for (SCDrugModel firstClassModel : mFirstClassModels)
                {
                    if (firstClassModel.getSecondClassId().equals(secondClassModel.getSecondClassId()))
                    {
                        mThirdClassModels.add(firstClassModel);
                    }
                }
                mThirdClassModelsListCache.add(mThirdClassModels);
            }
        }
        
        //第三类，去除重复值
        if (mThirdClassModelsListCache != null)
        {
            
            for (List<SCDrugModel> cachedModels : mThirdClassModelsListCache)
            {
                List<SCDrugModel> mThirdClassModels = new ArrayList<SCDrugModel>();
                // The same first-occurrence rule is applied to the third class id within one cache
                // entry. The example cache yields the children [[A,D],[B]].
                for (int i = 0; i < cachedModels.size(); i++)
                {
                    int duplicateCount = 0;
                    for (int j = i - 1; j >= 0; j--)
                    {
                        if (cachedModels.get(i).getThirdClassId().equals(cachedModels.get(j).getThirdClassId()))
                        {
                            duplicateCount++;
                        }
                    }
                    if (duplicateCount == 0)
                    {
                        if (mThirdClassModels != null)
                        {
                            mThirdClassModels.add(cachedModels.get(i));
                        }
                    }
                }
                mThirdClassModelsList.add(mThirdClassModels);
            }
        }
        // The inflater exists only after a non-empty list has been seen, and the view methods
        // depend on it.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Scans the full cache of the group rather than the deduplicated children, so every model of
     * the chosen third class is considered. In the example, group 0 with id t1 checks A and C and
     * returns those whose status is 1, such as [A] when C has status 0.
     */
    public List<SCDrugModel> bundleDrugModels(int groupPosition, int childPosition, String drugClassIdString)
    {
        List<SCDrugModel> scDrugModels = new ArrayList<SCDrugModel>();
        if (mThirdClassModelsList != null)
        {
            for (SCDrugModel drugModel : mThirdClassModelsListCache.get(groupPosition))
            {
                // A null status is ruled out first, so equalsIgnoreCase is never called on null.
                if (drugModel.getThirdClassId().equals(drugClassIdString) && drugModel.getStatus() != null && drugModel.getStatus().equalsIgnoreCase("1"))
                {
                    scDrugModels.add(drugModel);
                }
            }
        }
        return scDrugModels;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // An out-of-range group gives back the boxed child position, while the child index itself
        // is not range checked.
        Object obj = childPosition;
        if (mThirdClassModelsList != null && groupPosition < mThirdClassModelsList.size())
        {
            obj = mThirdClassModelsList.get(groupPosition).get(childPosition);
        }
        return obj;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        return mThirdClassModelsList.get(groupPosition).size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            view = mInflater.inflate(R.layout.activity_myuser_schedule_chose_medicine_category_list_expandablelistview_child_item_style, null);
        }

        TextView thirdTextView = (TextView) view.findViewById(R.id.third_class_textview);
        // A null third class name shows a fixed placeholder text.
        thirdTextView.setText(mThirdClassModelsList.get(groupPosition).get(childPosition).getThirdClass() == null ? "dddd"
                : mThirdClassModelsList.get(groupPosition).get(childPosition).getThirdClass());
        // The text view's tag carries the third class id, the same kind of id that
        // bundleDrugModels matches as drugClassIdString.
        thirdTextView.setTag(mThirdClassModelsList.get(groupPosition).get(childPosition).getThirdClassId());
        return view;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        Object obj = groupPosition;
        if (mScondClassModels != null && groupPosition < mScondClassModels.size())
        {
            obj = mScondClassModels.get(groupPosition);
        }
        return obj;
    }

    @Override
    public int getGroupCount()
    {
        return mScondClassModels != null ? mScondClassModels.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            view = mInflater.inflate(R.layout.activity_myuser_schedule_chose_medicine_category_list_expandablelistview_parent_item_style, null);
        }
        TextView secondClassTextView = (TextView) view.findViewById(R.id.second_class_textview);

        // Each group is labelled with the second class name of its first model, or with a fixed
        // placeholder when that name is null.
        secondClassTextView.setText(mScondClassModels.get(groupPosition).getSecondClass() == null ? "wwww" : mScondClassModels.get(groupPosition).getSecondClass());

        return view;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    public void refreshData(List<SCDrugModel> list)
    {
        // The list is assigned even when it is empty, while refresh then returns early and leaves
        // the group lists unchanged.
        this.mscDrugModelsListView = list;
        this.refresh(list);
        // Observers are told the data set is invalidated rather than changed.
        this.notifyDataSetInvalidated();
    }

}
