/*
 * Maps layout resource ids and layout tag strings to data-binding classes, and binding-resource
 * ids to their names. getDataBinder switches on the layout id and binds the view with the matching
 * binding class. For the viewer layout it reads the root view's tag to choose between a landscape
 * and a default implementation. getLayoutId turns such a tag string back into a layout id, and
 * convertBrIdToString looks names up in a fixed table. Unknown ids or tags give null or 0; the
 * viewer layout is the exception, and it throws if its tag is missing or matches neither variant.
 */
package android.databinding;

import android.view.View;

import com.brisanor.android.ve.databinding.InfoScreenActivityLayoutBinding;
import com.brisanor.android.ve.databinding.InfoScreenItemLayoutBinding;
import com.brisanor.android.ve.databinding.InfoScreenLayoutBinding;
import com.brisanor.android.ve.databinding.ViewerActivityLayoutBindingImpl;
import com.brisanor.android.ve.databinding.ViewerActivityLayoutBindingLandImpl;
import com.brisanor.viewer.R;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 15;

    public DataBinderMapper() {
    }

    /**
     * Any layout id not listed returns null, so callers must treat null as no binding. For
     * example, R.layout.info_screen_layout goes straight to InfoScreenLayoutBinding.bind, while
     * R.layout.viewer_activity_layout needs the tag check below.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch(layoutId) {
            case R.layout.info_screen_activity_layout:
                return InfoScreenActivityLayoutBinding.bind(view, bindingComponent);
            case R.layout.info_screen_item_layout:
                return InfoScreenItemLayoutBinding.bind(view, bindingComponent);
            case R.layout.info_screen_layout:
                return InfoScreenLayoutBinding.bind(view, bindingComponent);
            case R.layout.viewer_activity_layout:
                // The landscape and default variants share one layout id, and only the root view's
                // tag tells them apart, so a view without a tag cannot be resolved.
                Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                } else {
                    if("layout-land/viewer_activity_layout_0".equals(tag)) {
                        return new ViewerActivityLayoutBindingLandImpl(bindingComponent, view);
                    }
                    if("layout/viewer_activity_layout_0".equals(tag)) {
                        return new ViewerActivityLayoutBindingImpl(bindingComponent, view);
                    }
                    // A tag that names neither variant, such as another layout's tag, stops here
                    // rather than binding the wrong class.
                    throw new IllegalArgumentException("The tag for viewer_activity_layout is invalid. Received: " + tag);
                }
            default:
                return null;
        }
    }

    /**
     * The overload for several root views handles no layout and returns null for every id.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if(tag == null) {
            return 0;
        } else {
            // The hashCode switch narrows the candidates and equals confirms the match, because
            // different strings can share a hash; a hash hit with a different string breaks out
            // and returns 0.
            switch(tag.hashCode()) {
                case -1813953790:
                    if(tag.equals("layout/info_screen_layout_0")) {
                        return R.layout.info_screen_layout;
                    }
                    break;
                case -1469789725:
                    if(tag.equals("layout/viewer_activity_layout_0")) {
                        return R.layout.viewer_activity_layout;
                    }
                    break;
                case -875867964:
                    if(tag.equals("layout/info_screen_activity_layout_0")) {
                        return R.layout.info_screen_activity_layout;
                    }
                    break;
                // Both variant tags of the viewer layout resolve to the same layout id.
                case -290038049:
                    if(tag.equals("layout-land/viewer_activity_layout_0")) {
                        return R.layout.viewer_activity_layout;
                    }
                    break;
                case 886444480:
                    if(tag.equals("layout/info_screen_item_layout_0")) {
                        return R.layout.info_screen_item_layout;
                    }
            }

            // 0 means no known layout, the same result as a null tag.
            return 0;
        }
    }

    String convertBrIdToString(int id) {
        // Ids outside 0 to sKeys.length-1 give null instead of throwing: id 3 gives "info", and id
        // 11, one past the last of the 11 keys, gives null.
        return id < 0 || id >= InnerBrLookup.sKeys.length?null:InnerBrLookup.sKeys[id];
    }

    private static class InnerBrLookup {
        /**
         * The position in this array is the binding-resource id, so the order must not change.
         */
        static String[] sKeys = new String[]{"_all", "footerAvailable", "galleryAvailable", "info", "item", "itemViewModel", "items", "registerAvailable", "registerButtonText", "viewModel", "viewer"};

        private InnerBrLookup() {
        }
    }
}
