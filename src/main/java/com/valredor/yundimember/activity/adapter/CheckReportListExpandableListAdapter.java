/*
 * Shows a check report as a two-level expandable list. refresh, which the constructor and
 * refreshData share, reads only the first SCCheckSecondModel of the given list and copies its
 * getCheckSecondDTOs into mProjectNameModelList, which supplies the groups. Each group row shows
 * the project name and an avatar image loaded through SCSDKOpenAPI. Its children are the group's
 * getCheckIndexDTOs, cast to SCCheckClassNameModel and shown as name, value and unit. Rows are
 * inflated with the inflater that a non-empty refresh creates.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCCheckClassNameModel;
import com.valredor.sdk.model.SCCheckProjectNameModel;
import com.valredor.sdk.model.SCCheckSecondModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundimember.R;

import java.util.ArrayList;
import java.util.List;

public class CheckReportListExpandableListAdapter extends BaseExpandableListAdapter
{

    /**
     * Keeps the last list passed in, but only its first element ever feeds the display.
     */
    private List<SCCheckSecondModel> mCheckSecondModelList = new ArrayList<SCCheckSecondModel>();
    private SCCheckSecondModel scCheckSecondModel;
    /**
     * refresh clears and refills this list in place, so the same list object lasts as long as the
     * adapter.
     */
    private List<SCCheckProjectNameModel> mProjectNameModelList = new ArrayList<SCCheckProjectNameModel>();
    private List mClassNameModelList = new ArrayList<SCCheckClassNameModel>();
    private Context mContext;
    private LayoutInflater mInflater;

    public CheckReportListExpandableListAdapter(Context context, List<SCCheckSecondModel> list)
    {
        this.mContext = context;
        this.refresh(list);
    }

    private void refresh(List<SCCheckSecondModel> list)
    {
        // An empty or null list clears the groups and also skips creating the inflater, so a
        // first call with no data leaves mInflater null until data arrives.
        if (list == null || list.size() == 0)
        {
            mProjectNameModelList.clear();
            return;
        }
        this.mCheckSecondModelList = list;
            // 一级列表
        this.scCheckSecondModel = mCheckSecondModelList.get(0);
        mProjectNameModelList.clear();
        // Group i is the i-th entry of getCheckSecondDTOs, in order, and that list must be
        // non-null.
        for (int i = 0; i < scCheckSecondModel.getCheckSecondDTOs().size(); i++)
        {

            SCCheckProjectNameModel projectNameModel = scCheckSecondModel.getCheckSecondDTOs().get(i);
            mProjectNameModelList.add(projectNameModel);
        }
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        // For an in-range position this returns the project model. Out of range, it returns the
        // boxed position itself instead of throwing.
        Object obj = groupPosition;
        if (mProjectNameModelList != null && groupPosition < mProjectNameModelList.size())
        {
            obj = mProjectNameModelList.get(groupPosition);
        }
        return obj;
    }

    @Override
    public int getGroupCount()
    {
        return mProjectNameModelList != null ? mProjectNameModelList.size() : 0;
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
        // A recycled group view is reused, and its text and image are rewritten below, so nothing
        // from the previous group stays visible.
        if (view == null)
        {
            view = mInflater.inflate(R.layout.activity_myuser_check_report_expandablelistview_group_item, null);
        }
        TextView classNameTextView = (TextView) view.findViewById(R.id.check_report_expandable_group_tv_classname);
        ImageView imageView = (ImageView) view.findViewById(R.id.check_report_expandable_group_image_icon);
        // A null project name shows a fixed placeholder text instead.
        classNameTextView.setText(mProjectNameModelList.get(groupPosition).getProjectName() == null ? "wwww" : mProjectNameModelList.get(
                groupPosition).getProjectName());
        // A null avatar reaches the image loader as an empty URL, with null passed as the third
        // argument.
        String url = mProjectNameModelList.get(groupPosition).getAvatar() == null ? "" : mProjectNameModelList
                .get(groupPosition).getAvatar().toString();
        SCSDKOpenAPI.getInstance(mContext).imageLoader(url, imageView, null);
        return view;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        Object obj = null;
        // Both indexes are used unchecked, so they must be in range for the group's
        // getCheckIndexDTOs.
        obj = mProjectNameModelList.get(groupPosition).getCheckIndexDTOs().get(childPosition);
        return obj;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Each group's child count is the size of its getCheckIndexDTOs, which must be non-null.
        return mProjectNameModelList.get(groupPosition).getCheckIndexDTOs().size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            view = mInflater.inflate(R.layout.activity_myuser_check_report_expandablelistview_child_item, null);
        }
        TextView projectNameTextView = (TextView) view.findViewById(R.id.check_report_expandable_child_tv_projectname);
        TextView unitTextView = (TextView) view.findViewById(R.id.check_report_expandable_child_tv_unit);
        TextView resultTextView = (TextView) view.findViewById(R.id.check_report_expandable_child_tv_value);
        // Each child entry must be an SCCheckClassNameModel, or the cast throws
        // ClassCastException.
        String project = ((SCCheckClassNameModel) mProjectNameModelList.get(groupPosition).getCheckIndexDTOs().get(childPosition)).getProjectName();
        String value = ((SCCheckClassNameModel) mProjectNameModelList.get(groupPosition).getCheckIndexDTOs().get(childPosition)).getValue();
        String unit = ((SCCheckClassNameModel) mProjectNameModelList.get(groupPosition).getCheckIndexDTOs().get(childPosition)).getUnit();
        // Line breaks are stripped from the name and unit; a null name or unit shows as empty.
        project = project == null ? "" : project.replaceAll("\r\n", "");
        unit = unit == null ? "" : unit.replaceAll("\r\n", "");
        projectNameTextView.setText(project);

        // The value is shown as given, without the line-break stripping applied to the name and
        // unit.
        resultTextView.setText(value);
        unitTextView.setText(unit);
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

    public void refreshData(List<SCCheckSecondModel> list)
    {
        // The list is assigned before refresh; with an empty list refresh clears the groups and
        // returns early.
        this.mCheckSecondModelList = list;
        refresh(list);
        // After this call, observers read the group and child counts again and pick up the rebuilt
        // groups.
        this.notifyDataSetChanged();
    }

}
