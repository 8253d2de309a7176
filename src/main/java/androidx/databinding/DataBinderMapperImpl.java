package androidx.databinding;

import android.util.SparseArray;
import android.view.View;

import com.calvodex.supportcenterplus.R;
import com.calvodex.supportcenterplus.databinding.ActivityApprovalsDetailBindingImpl;
import com.calvodex.supportcenterplus.databinding.ActivityDashboardBindingImpl;
import com.calvodex.supportcenterplus.databinding.ActivityPortalsBindingImpl;
import com.calvodex.supportcenterplus.databinding.ActivityRequestDetailsBindingImpl;
import com.calvodex.supportcenterplus.databinding.ActivitySignBindingImpl;
import com.calvodex.supportcenterplus.databinding.ActivityTaskDetailsBindingImpl;
import com.calvodex.supportcenterplus.databinding.ListItemContactsBindingImpl;
import com.calvodex.supportcenterplus.databinding.ListItemPortalsBindingImpl;

import java.util.HashMap;

/**
 * The mapper DataBindingUtil loads by this name: it creates the *BindingImpl of each data-binding
 * layout from its processed root tag ("layout/<name>_0").
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each processed root tag to its layout id. getDataBinder uses it to check the tag against
   * the layout, and getLayoutId uses it to resolve a tag.
   */
  private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>();
  /**
   * Looked up by convertBrIdToString; an id with no entry returns null. Id 0 is "_all".
   */
  private static final SparseArray<String> BR_NAMES = new SparseArray<>();
  static {
    LAYOUT_IDS.put("layout/activity_approvals_detail_0", R.layout.activity_approvals_detail);
    LAYOUT_IDS.put("layout/activity_dashboard_0", R.layout.activity_dashboard);
    LAYOUT_IDS.put("layout/activity_portals_0", R.layout.activity_portals);
    LAYOUT_IDS.put("layout/activity_request_details_0", R.layout.activity_request_details);
    LAYOUT_IDS.put("layout/activity_sign_0", R.layout.activity_sign);
    LAYOUT_IDS.put("layout/activity_task_details_0", R.layout.activity_task_details);
    LAYOUT_IDS.put("layout/list_item_contacts_0", R.layout.list_item_contacts);
    LAYOUT_IDS.put("layout/list_item_portals_0", R.layout.list_item_portals);
    BR_NAMES.put(0, "_all");
    BR_NAMES.put(12, "portalsViewModel");
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    // The root's tag must map to exactly this layoutId. A missing tag fails too, because
    // HashMap.get(null) returns null.
    if (!Integer.valueOf(layoutId).equals(LAYOUT_IDS.get(tag))) {
      // A layout id this mapper doesn't know returns null. A known layout whose root carries
      // another tag throws instead.
      if (!LAYOUT_IDS.containsValue(layoutId)) {
        return null;
      }
      throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }
    // The final else is reached only for list_item_portals because the check above has already
    // narrowed layoutId to the eight ids in LAYOUT_IDS. A new layout needs both a map entry and
    // its own branch here.
    if (layoutId == R.layout.activity_approvals_detail) {
      return new ActivityApprovalsDetailBindingImpl(component, view);
    } else if (layoutId == R.layout.activity_dashboard) {
      return new ActivityDashboardBindingImpl(component, view);
    } else if (layoutId == R.layout.activity_portals) {
      return new ActivityPortalsBindingImpl(component, view);
    } else if (layoutId == R.layout.activity_request_details) {
      return new ActivityRequestDetailsBindingImpl(component, view);
    } else if (layoutId == R.layout.activity_sign) {
      return new ActivitySignBindingImpl(component, view);
    } else if (layoutId == R.layout.activity_task_details) {
      return new ActivityTaskDetailsBindingImpl(component, view);
    } else if (layoutId == R.layout.list_item_contacts) {
      return new ListItemContactsBindingImpl(component, view);
    } else {
      return new ListItemPortalsBindingImpl(component, view);
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // no data-binding layout here has a <merge> root
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag yields 0.
    Integer layoutId = tag == null ? null : LAYOUT_IDS.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BR_NAMES.get(localId);
  }
}
