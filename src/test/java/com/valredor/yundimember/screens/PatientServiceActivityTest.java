/*
 * Checks the service list before and after a pack is bought. A first activity, with nothing
 * bought, must show the empty notice. Then a pack is opened on the server, and a fresh activity
 * must list exactly that pack and load its picture. Each wait spins the main looper through
 * waitFor, because the list and the image arrive from background work.
 */
package com.valredor.yundimember.screens;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.model.SCSubmitOpenServiceModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.usercenter.myservice.PatientServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** "My service" in the user centre lists the service packs the user has bought, with their pictures, or says there are none. */
public class PatientServiceActivityTest extends ScreenTestBase {

    @Test
    public void listsTheBoughtPacks() throws Exception {
        // The user from ScreenTestBase has bought nothing yet, so the empty text must become
        // visible.
        final PatientServiceActivity empty = Robolectric.buildActivity(PatientServiceActivity.class).setup().get();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return empty.findViewById(R.id.tv_patient_service_empty).getVisibility() == View.VISIBLE;
            }
        });

        SCSubmitOpenServiceModel open = new SCSubmitOpenServiceModel();
        open.setUserId(mUser.getUserId());
        open.setServicePackId("1");
        Result opened = new Result();
        // Pack id "1" must be accepted by the server, which ok asserts; the call is server-only
        // and completes before the second activity loads.
        ValredorAPIImpl.getInstance(RuntimeEnvironment.getApplication()).openService(open, opened, SCEnum.STYLE_GETDATA.SERVERONLY);
        ok(opened);

        // A new activity is built so that its load runs after the purchase; the first activity is
        // never refreshed.
        PatientServiceActivity activity = Robolectric.buildActivity(PatientServiceActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_patient_service);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_patient_service_empty).getVisibility());
        // The row is created and bound by hand through the adapter, so the picture load for
        // position 0 starts without depending on the RecyclerView laying out its children.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        final ImageView picture = (ImageView) row.itemView.findViewById(R.id.iv_list_item_patient_service);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // the loaded picture, not the default image that also shows when loading fails; a first load fades it in
                Drawable shown = picture.getDrawable();
                // For a TransitionDrawable, layer 1 is the end image it fades to, so that layer is
                // tested instead of the wrapper itself.
                return (shown instanceof TransitionDrawable ? ((TransitionDrawable) shown).getDrawable(1) : shown) instanceof GlideBitmapDrawable;
            }
        });
    }
}
