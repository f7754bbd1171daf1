/*
 * Turns a list of SCServicePackageModel entries into list rows, one per package, showing company
 * code name, package name, start and end time, picture, order status and an open-service button.
 * getView reuses recycled rows through a ViewHolder kept as the row's tag, so each bind has to set
 * every view state it depends on. refreshListView replaces the list and calls
 * notifyDataSetChanged, so the list view asks getCount and getView again. A tap on the
 * open-service button passes the row position to the listener set through
 * setOpenServiceClickListener, if one is set.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.model.SCServicePackageModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.List;

public class ServiceAllServiceAdapter  extends BaseAdapter{

    private Context mContext = null;
    /**
     * May be null; getCount then returns 0 and getView hands back convertView without binding.
     */
    private List<SCServicePackageModel> mSymptomList = null;
    private LayoutInflater mInflater;
    private OpenServiceClickListener mOpenServiceClickListener;
    /**
     * Receives the position of the row whose open-service button was tapped; the caller can get
     * the package through getItem(position).
     */
    public interface OpenServiceClickListener {
		public void openServiceClick(int position);
	}
    public void setOpenServiceClickListener(OpenServiceClickListener openServiceClickListener) {
        mOpenServiceClickListener = openServiceClickListener;
    }
    /**
     * Keeps the given list reference as is, so refreshListView, not changes made elsewhere, is the
     * way to swap data. The inflater is fetched once from the context.
     */
    public ServiceAllServiceAdapter(List<SCServicePackageModel> symptoms, Context context) {
        mContext = context;
        mSymptomList = symptoms;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        int count = 0;
        if (mSymptomList != null) {
            count = mSymptomList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Precondition: the list is non-null and position is below getCount().
        return mSymptomList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers identify rows by position.
        return 0;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(mSymptomList != null){
            ViewHolder viewHolder = null;
            // A new row is inflated and its views are looked up once into a holder stored in the
            // tag. Recycled rows read that holder back, so findViewById runs only on first
            // inflation.
            if(convertView == null) {
                convertView = mInflater.inflate(R.layout.service_all_service_list_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // position is final so the click listener created below can capture it.
            final SCServicePackageModel symptomModel = mSymptomList.get(position);
            if(symptomModel != null){
                String URLBasis = SCNetUrl.getInstance().getScurlBasis();
                String servicePackPictureUrl = symptomModel.getServicePackPicture();
                // Each text is set on every bind, with null shown as an empty string, so a
                // recycled row never keeps the previous package's text.
                viewHolder.allServiceComCodeTv.setText(symptomModel.getComcodeName()==null?"":symptomModel.getComcodeName());
                viewHolder.allServiceNameTv.setText(symptomModel.getServicePackName()==null?"":symptomModel.getServicePackName());
                viewHolder.allServiceCrateTimeTv.setText(symptomModel.getStartTime()==null?"":symptomModel.getStartTime());
                viewHolder.allServiceEndTimeTv.setText(symptomModel.getEndTime()==null?"":symptomModel.getEndTime());

                if (!Utils.isEmpty(servicePackPictureUrl)) {
                    // The SDK base URL is joined to the relative picture path, e.g. base "B" and
                    // path "p.png" give "Bp.png".
                    String imageUrl = URLBasis + servicePackPictureUrl;
                    SCSDKOpenAPI.getInstance(mContext).imageLoader(imageUrl, viewHolder.allServiceIconImg, null);
                }else{
                    // Clears any image loaded earlier into a recycled row, then sets the
                    // placeholder as the background.
                    viewHolder.allServiceIconImg.setImageDrawable(null);
                    viewHolder.allServiceIconImg.setBackground(convertView.getResources().getDrawable(R.drawable.service_icon));
                }
                // The label is taken from the status array at orderStatus minus one: "1" gives
                // index 0 in grey, "2" and "3" give indexes 1 and 2 in the app base colour, and
                // any other value, e.g. "4", gives index 3 in color_fb5b5b. orderStatus must
                // therefore be a numeric string from 1 to the array's length.
                String[] allServiceStatusArray = convertView.getResources().getStringArray(R.array.allServicePackageStatus);
                if(symptomModel.getOrderStatus().equals("1")){
                    viewHolder.allServiceStutasTv.setText(allServiceStatusArray[Integer.parseInt(symptomModel.getOrderStatus())-1]);
                    viewHolder.allServiceStutasTv.setTextColor(convertView.getResources().getColor(R.color.color_8c8c8c));
                }else if(symptomModel.getOrderStatus().equals("2") || symptomModel.getOrderStatus().equals("3")){
                    viewHolder.allServiceStutasTv.setText(allServiceStatusArray[Integer.parseInt(symptomModel.getOrderStatus())-1]);
                    viewHolder.allServiceStutasTv.setTextColor(convertView.getResources().getColor(R.color.app_base_color));
				}else{
					viewHolder.allServiceStutasTv.setText(allServiceStatusArray[Integer.parseInt(symptomModel.getOrderStatus())-1]);
					viewHolder.allServiceStutasTv.setTextColor(convertView.getResources().getColor(R.color.color_fb5b5b));
				}

                // The button shows only when flag is "1" and orderStatus is "1"; every other case
                // sets GONE, so a recycled row does not keep a visible button.
                if (symptomModel.getFlag().equals("1")) {
                    if(symptomModel.getOrderStatus().equals("1")){
                        viewHolder.allServiceOpenServiceTv.setVisibility(View.VISIBLE);
				    }else{
				        viewHolder.allServiceOpenServiceTv.setVisibility(View.GONE);
				    }
                } else {
                    viewHolder.allServiceOpenServiceTv.setVisibility(View.GONE);
                }
                // A new listener is attached on each bind so it carries this row's position. The
                // null check runs at tap time, so the listener may be set after rows are bound.
                viewHolder.allServiceOpenServiceTv.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                    	 if(mOpenServiceClickListener!=null){
                    		 mOpenServiceClickListener.openServiceClick(position);
                    	 }
                     }
                });
            }
        }
        return convertView;
    }
    public void refreshListView(List<SCServicePackageModel> symptoms){
        mSymptomList  = symptoms;
        notifyDataSetChanged();
    }
    public static class ViewHolder{
        TextView allServiceComCodeTv;
        TextView allServiceStutasTv;
        ImageView allServiceIconImg;
        TextView allServiceNameTv;
        TextView allServiceCrateTimeTv;
        TextView allServiceEndTimeTv;
        TextView allServiceOpenServiceTv;
        public ViewHolder(View v){
            allServiceComCodeTv = (TextView) v.findViewById(R.id.all_service_comcode_name_tv);
            allServiceStutasTv = (TextView) v.findViewById(R.id.all_service_status_tv);
            allServiceIconImg = (ImageView) v.findViewById(R.id.all_service_icon_img);
            allServiceNameTv = (TextView) v.findViewById(R.id.all_service_name_tv);
            allServiceCrateTimeTv = (TextView) v.findViewById(R.id.all_service_crate_time_tv);
            allServiceEndTimeTv = (TextView) v.findViewById(R.id.all_service_end_time_tv);
            allServiceOpenServiceTv = (TextView) v.findViewById(R.id.tv_all_service_open_service);
        }
    }
}
