/*
 * Supplies the six pages of a guide flow to a ViewPager through FragmentStatePagerAdapter. Each
 * page is a different guide fragment, built from its class name and its page index. The pager
 * calls getItem whenever it needs a page, and this state-saving base class may destroy off-screen
 * pages and request them again later.
 */
package com.valredor.yundimember.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.yundimember.activity.myinfoguide.FirstGuideFragment;
import com.valredor.yundimember.activity.myinfoguide.FirthGuideFragment;
import com.valredor.yundimember.activity.myinfoguide.FourthGuideFragment;
import com.valredor.yundimember.activity.myinfoguide.SecondGuideFragment;
import com.valredor.yundimember.activity.myinfoguide.SixthGuideFragment;
import com.valredor.yundimember.activity.myinfoguide.ThirdGuideFragment;

import java.util.List;

public class GuideInfoPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment>  mFragmentLists;
    private FragmentManager mFragmentManager;
    private Fragment        mContent;
    private FirstGuideFragment mFirstGuideFragment;
    private SecondGuideFragment mSecondGuideFragment;
    private ThirdGuideFragment mThirdGuideFragment;
    private FourthGuideFragment mFourthGuideFragment;
    private FirthGuideFragment mFirthGuideFragment;
    private SixthGuideFragment mSixthGuideFragment;
    private SCUserModel          mUserModel;

    public GuideInfoPagerAdapter(FragmentManager fm, SCUserModel userModel) {
        super(fm);
        this.mUserModel = userModel;
    }

    @Override
    public Fragment getItem(int position) {
    	// Every call creates a new fragment, and the matching field keeps only the latest
    	// instance. Positions outside 0 to 5 return null, so getCount must stay in step with these
    	// branches.
    	Fragment fragment = null;
        if (0 == position) {
            mFirstGuideFragment = FirstGuideFragment.newInstance("FirstGuideFragment", 0);
            fragment = mFirstGuideFragment;
        } else if (1 == position) {
            mSecondGuideFragment = SecondGuideFragment.newInstance("SecondGuideFragment", 1);
            fragment = mSecondGuideFragment;
        }else if (2 == position) {
            mThirdGuideFragment = ThirdGuideFragment.newInstance("ThirdGuideFragment", 2);
            fragment = mThirdGuideFragment;
        }else if (3 == position) {
            mFourthGuideFragment = FourthGuideFragment.newInstance("FourthGuideFragment", 3);
            fragment = mFourthGuideFragment;
        }else if (4 == position) {
            mFirthGuideFragment = FirthGuideFragment.newInstance("FirthGuideFragment", 4);
            fragment = mFirthGuideFragment;
        }else if (5 == position) {
            mSixthGuideFragment = SixthGuideFragment.newInstance("SixthGuideFragment", 5);
            fragment = mSixthGuideFragment;
        }
        return fragment;

    }

    @Override
    public int getCount() {
        // The page count is fixed; adding or removing a guide page means changing both this value
        // and the branches in getItem.
        return 6;
    }

}
