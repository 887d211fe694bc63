// Stand-in for chenupt MultipleModel's PagerModelManager (not served): holds the fragments of a
// ViewPager and their page titles.
package github.chenupt.multiplemodel.viewpager;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PagerModelManager {

    final List<Fragment> fragments = new ArrayList<Fragment>();
    final List<String> titles = new ArrayList<String>();

    public PagerModelManager addCommonFragment(List<? extends Fragment> fragments, List<String> titles) {
        this.fragments.addAll(fragments);
        this.titles.addAll(titles);
        return this;
    }
}
