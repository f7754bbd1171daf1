/*
 * Feeds an expandable list of hospital check results, where each group is a project from the check
 * model and its children are that project's index entries with a name, a value and a unit. refresh
 * copies the model's project list into the adapter's own list, and every getter reads that copy.
 * refreshData repeats the copy and then notifies the list view. Group and child ids are simply
 * their positions.
 */
package com.valredor.yundimember.activity.myhealthservice.change.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valredor.sdk.model.SCCheckClassNameModel;
import com.valredor.sdk.model.SCCheckProjectNameModel;
import com.valredor.sdk.model.SCCheckSecondModel;
import com.valredor.yundimember.R;

import java.util.ArrayList;
import java.util.List;

public class HospitalCheckExpandableListAdapter  extends  BaseExpandableListAdapter {

    /**
     * Created once in the constructor from the context's layout inflater service and used by both
     * view methods.
     */
    private LayoutInflater mInflater;
    /**
     * The adapter's own copy of the projects, changed only by refresh, so edits to the model's
     * list show up only after refreshData.
     */
    private List<SCCheckProjectNameModel> mProjectNameModelList = new ArrayList<SCCheckProjectNameModel>();
    private Context mContext;
    private SCCheckSecondModel mCheckSecondModel;

    public HospitalCheckExpandableListAdapter(Context context, SCCheckSecondModel checkSecondModel) {
        super();
        this.mContext= context;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The model must be non-null, since refresh calls getCheckSecondDTOs on it right away.
        refresh(checkSecondModel);
    }

    private void refresh(SCCheckSecondModel checkSecondModel){
        this.mCheckSecondModel = checkSecondModel;
        // Clearing first stops a second refresh from appending to the old projects; a null DTO
        // list leaves zero groups.
        this.mProjectNameModelList.clear();

        if(mCheckSecondModel.getCheckSecondDTOs() != null){
            for(int i=0; i<mCheckSecondModel.getCheckSecondDTOs().size(); i++){
                SCCheckProjectNameModel checkSecondDTO = mCheckSecondModel.getCheckSecondDTOs().get(i);

                mProjectNameModelList.add(checkSecondDTO);
            }
        }
    }


    //获取父项
    @Override
    public Object getGroup(int groupPosition) {
        // An out-of-range position returns the position itself, boxed as an Integer, instead of a
        // project.
        return (mProjectNameModelList != null && groupPosition < mProjectNameModelList.size()) ? mProjectNameModelList.get(groupPosition) : groupPosition;
    }

    //获取父项的行数
    @Override
    public int getGroupCount() {
        return (mProjectNameModelList != null) ? mProjectNameModelList.size() : 0;
    }

    //获取父项Id
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    //获取父项的view
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new group row is inflated on every call, and convertView is not reused.
        View groupView = mInflater.inflate(R.layout.list_item_hospital_check_group, null);
        TextView className = (TextView) groupView.findViewById(R.id.tv_list_item_hospital_check_group_title);
        className.setText(mProjectNameModelList.get(groupPosition).getProjectName());
        return groupView;
    }


    //获取子项
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Each project must have a non-null index list, because both this lookup and
        // getChildrenCount call it directly.
        return mProjectNameModelList.get(groupPosition).getCheckIndexDTOs().get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mProjectNameModelList.get(groupPosition).getCheckIndexDTOs().size();
    }




    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // 获得孩子view
        View childView;
            childView = mInflater.inflate(R.layout.list_item_hospital_check_child, null);

        TextView projectNameTv = (TextView) childView.findViewById(R.id.tv_list_item_hospital_check_child_title);
        TextView valueTv = (TextView) childView.findViewById(R.id.tv_list_item_hospital_check_child_value);
        TextView unitTv = (TextView) childView.findViewById(R.id.tv_list_item_hospital_check_child_unit);

        // Each child needs a non-null project name, because replaceAll is called on it; a null unit shows empty.
        String project = mProjectNameModelList.get(groupPosition).getCheckIndexDTOs().get(childPosition).getProjectName();
        String value = mProjectNameModelList.get(groupPosition).getCheckIndexDTOs().get(childPosition).getValue();
        String unit = mProjectNameModelList.get(groupPosition).getCheckIndexDTOs().get(childPosition).getUnit();

        // Removes every \r\n pair so the name shows on one line, turning "Blood\r\nsugar" into
        // "Bloodsugar"; a lone \n is kept.
        String projectEnameSub = project.replaceAll("\r\n","");
        String unitSub = unit != null ? unit.replaceAll("\r\n","") : "";

        projectNameTv.setText(projectEnameSub);
        // The value is set as is, and a null value shows as empty text.
        valueTv.setText(value);
        unitTv.setText(unitSub);

        return childView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void refreshData(SCCheckSecondModel checkSecondModel){
        refresh(checkSecondModel);
        // refresh must run before notifyDataSetChanged so that the list view reads the new
        // projects when it redraws.
        notifyDataSetChanged();
    }

}
