/*
 * Picks the ViewDataBinding subclass to build for a layout id and an inflated, tagged root view,
 * using the Android data binding framework. A static table turns each accepted layout id into a
 * dense index from 1 to 77. getDataBinder looks the id up, requires a non-null view tag, and hands
 * the index to one of two helpers, chosen by (index - 1) / 50. Each helper matches its index to
 * one layout, checks that the tag equals that layout's expected "layout/..._0" string, and
 * constructs the binding; any other tag throws IllegalArgumentException. Ids missing from the
 * table yield null, and collectDependencies names two further mappers, one from the data binding
 * library and one from Epoxy.
 */
package com.app.nobrokerhood;

import app.databinding.MultiprofileLayoutChildBinding;
import app.databinding.EpoxyHolderGriditemNewBinding;
import app.databinding.DialogHomeGridBinding;
import app.databinding.EpoxyHolderHomeGriditemBinding;
import app.databinding.NotificationHeadingItemBinding;
import app.databinding.DialogHomeMenuBinding;
import app.databinding.EpoxyHolderMultiTabBinding;
import app.databinding.ItemQuavoNorBinding;
import app.databinding.NotificationSettingsParentItemBinding;
import app.databinding.EpoxyHolderPinlessCarouselBinding;
import app.databinding.ItemClassTimeSlotBinding;
import app.databinding.EpoxyHolderReferAndEarnLayoutBinding;
import app.databinding.DrawerGroupItemBinding;
import app.databinding.ShimmerCardBindingImpl;
import app.databinding.ItemMyFacilityBookingBinding;
import app.databinding.GroupItemsBindingImpl;
import app.databinding.HomeScreenGridItemBindingImpl;
import app.databinding.AmenitySubscriptionItemBindingImpl;
import app.databinding.ItemMySubscriptionBookingBinding;
import app.databinding.FrameContainerBindingImpl;
import app.databinding.EpoxyHolderTitleSmallBindingImpl;
import app.databinding.TextOnlyBindingImpl;
import app.databinding.EpoxyCarouselItemBinding;
import app.databinding.EpoxyHolderVersionDrawerLayoutBinding;
import app.databinding.SettingsItemBinding;
import app.databinding.EpoxyHolderCardItemBinding;
import app.databinding.FragmentMaintenanceAdvancePaymentBinding;
import app.databinding.CarouselCardBinding;
import app.databinding.TimerLayoutBinding;
import app.databinding.AmenityApprovalStatusBinding;
import app.databinding.EpoxyHolderCarousel3BindingImpl;
import app.databinding.AmenitySubscriptionBinding;
import app.databinding.QuickMenuBinding;
import app.databinding.CarouselSectionBindingImpl;
import app.databinding.EpoxyHolderCarouselBlankImageBindingImpl;
import app.databinding.AmenityMessageBinding;
import app.databinding.DetailCardBindingImpl;
import app.databinding.ForumQuestionItemBinding;
import app.databinding.SubscriptionHeaderBinding;
import app.databinding.QuavoNorBindingImpl;
import app.databinding.CarouselItemBindingImpl;
import app.databinding.FormFragmentBindingImpl;
import app.databinding.QuavoNorDoneBindingImpl;
import app.databinding.HomeGridItemBindingImpl;
import app.databinding.FacilityBookingBindingImpl;
import app.databinding.NotificationsBinding;
import app.databinding.EpoxyHolderDialogGriditemBinding;
import app.databinding.RecyclerContentBinding;
import app.databinding.HomeGridBindingImpl;
import app.databinding.LayoutPaymentPendingBindingImpl;
import app.databinding.EpoxyHolderDoubleWidthGridItemNewBindingImpl;
import app.databinding.MySubscriptionsBinding;
import app.databinding.SubscriptionItemBinding;
import app.databinding.EpoxyHolderDrawerCollapseItemBindingImpl;
import app.databinding.TextPairBinding2;
import app.databinding.NpsRatingFormBinding;
import app.databinding.AdditionalUserItemBinding;
import app.databinding.GroupDrawerBinding;
import app.databinding.SectionHeaderBinding;
import app.databinding.DrawerItemBinding3;
import app.databinding.ContactListBinding;
import app.databinding.ToolbarActionBinding;
import app.databinding.EpoxyHolderDrawerSwitchViewBindingImpl;
import app.databinding.SubscriptionBookingBinding;
import app.databinding.EpoxyHolderEmptyBindingImpl;
import app.databinding.AppBarBindingImpl;
import app.databinding.EpoxyHolderGriditemBinding;
import app.databinding.FacilityBookingCardBindingImpl;
import app.databinding.SpinnerFormBinding;
import app.databinding.SubscriptionItemIncludeBinding;
import app.databinding.HomeMenuBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state. Every lookup reads the static layoutIdToIndex, which the static
 * initializer fills before any method of the class can run, so separate instances behave
 * identically. The only inputs that shape a result are the layout id, the view's tag and the
 * component passed through to the binding constructors.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are the layoutId values that getDataBinder receives; values are the LAYOUT_ indices
   * below. SparseIntArray.get returns 0 for a key that was never put, which is why no index is 0
   * and the lookup tests for a positive value. A second put with a key that is already present
   * replaces its index, so each key must appear once if every layout is to keep its binding.
   */
  private static final SparseIntArray layoutIdToIndex = new SparseIntArray(68);

  /**
   * Indices start at 1 because 0 is what a lookup returns for an unknown id. Giving any layout
   * index 0 would make getDataBinder treat it as unknown and return null. The indices run from 1
   * to 77 with no gaps, and each one is a case label in exactly one of the two create helpers.
   */
  private static final int LAYOUT_ACTIVITYFORUMDETAILORREPLY = 1;

  private static final int LAYOUT_ACTIVITYNOTIFICATIONSETTINGS = 2;

  private static final int LAYOUT_AMENITYPLANITEM = 3;

  private static final int LAYOUT_AMINITYADDEDUSERITEM = 4;

  private static final int LAYOUT_BUTTONWITHIMAGE = 5;

  private static final int LAYOUT_DIALOGCANCELBOOKINGCONFIRM = 6;

  private static final int LAYOUT_DIALOGHOMEGRID = 7;

  private static final int LAYOUT_DIALOGHOMEMENU = 8;

  private static final int LAYOUT_DRAWERGROUPITEM = 9;

  private static final int LAYOUT_DRAWERSUBITEM = 10;

  private static final int LAYOUT_DRAWERWEBVIEW = 11;

  private static final int LAYOUT_EPOXYCAROUSELITEM = 12;

  private static final int LAYOUT_EPOXYHOLDERCARDITEM = 13;

  private static final int LAYOUT_EPOXYHOLDERCAROUSEL = 14;

  private static final int LAYOUT_EPOXYHOLDERCAROUSEL2 = 15;

  private static final int LAYOUT_EPOXYHOLDERCAROUSEL3 = 16;

  private static final int LAYOUT_EPOXYHOLDERCAROUSELBLANKIMAGE = 17;

  private static final int LAYOUT_EPOXYHOLDERCAROUSELFORUM = 18;

  private static final int LAYOUT_EPOXYHOLDERCAROUSELIMAGE = 19;

  private static final int LAYOUT_EPOXYHOLDERCENTERALIGNEDTEXT = 20;

  private static final int LAYOUT_EPOXYHOLDERDIALOGGRIDITEM = 21;

  private static final int LAYOUT_EPOXYHOLDERDOUBLEWIDTHGRIDITEM = 22;

  private static final int LAYOUT_EPOXYHOLDERDOUBLEWIDTHGRIDITEMNEW = 23;

  private static final int LAYOUT_EPOXYHOLDERDRAWERCOLLAPSEITEM = 24;

  private static final int LAYOUT_EPOXYHOLDERDRAWEREXPLOREITEM = 25;

  private static final int LAYOUT_EPOXYHOLDERDRAWERHEADERITEM = 26;

  private static final int LAYOUT_EPOXYHOLDERDRAWERSWITCHVIEW = 27;

  private static final int LAYOUT_EPOXYHOLDEREMPTY = 28;

  private static final int LAYOUT_EPOXYHOLDERGRIDITEM = 29;

  private static final int LAYOUT_EPOXYHOLDERGRIDITEMNEW = 30;

  private static final int LAYOUT_EPOXYHOLDERHOMEGRIDITEM = 31;

  private static final int LAYOUT_EPOXYHOLDERMULTITAB = 32;

  private static final int LAYOUT_EPOXYHOLDERPINLESSCAROUSEL = 33;

  private static final int LAYOUT_EPOXYHOLDERREFERANDEARNLAYOUT = 34;

  private static final int LAYOUT_EPOXYHOLDERSHIMMER = 35;

  private static final int LAYOUT_EPOXYHOLDERTITLE = 36;

  private static final int LAYOUT_EPOXYHOLDERTITLESMALL = 37;

  private static final int LAYOUT_EPOXYHOLDERVERSIONDRAWERLAYOUT = 38;

  private static final int LAYOUT_FRAGMAINTENANCEADVANCEPAYMENT = 39;

  private static final int LAYOUT_FRAGMENTAMENITYBOOKINGSTATUS = 40;

  private static final int LAYOUT_FRAGMENTAMENITYSUBSCRIPTION = 41;

  private static final int LAYOUT_FRAGMENTCLASSSUBSCRIPTION = 42;

  private static final int LAYOUT_FRAGMENTCLASSSUBSCRIPTIONDONE = 43;

  private static final int LAYOUT_FRAGMENTFACILITYBOOKINGDONE = 44;

  private static final int LAYOUT_FRAGMENTHOMEGRID = 45;

  private static final int LAYOUT_FRAGMENTMYSUBSCRIPTIONS = 46;

  private static final int LAYOUT_FRAGMENTNPS = 47;

  private static final int LAYOUT_FRAGMENTREACTIONSDIALOG = 48;

  private static final int LAYOUT_FRAGMENTSUBSCRIPTIONBOOKINGDONE = 49;

  /**
   * Index 50 is the last one that createFirstGroupBinding handles, since (50 - 1) / 50 = 0 under
   * integer division.
   */
  private static final int LAYOUT_ITEMCLASSSUBSCRIPTION = 50;

  /**
   * Index 51 opens the second group, since (51 - 1) / 50 = 1. This constant and every later one
   * therefore needs its case in createSecondGroupBinding, not in the first helper.
   */
  private static final int LAYOUT_ITEMCLASSTIMESLOT = 51;

  private static final int LAYOUT_ITEMMYFACILITYBOOKING = 52;

  private static final int LAYOUT_ITEMMYSUBSCRIPTIONBOOKING = 53;

  private static final int LAYOUT_LAYOUTFACILITYEMPTYVIEW = 54;

  private static final int LAYOUT_LAYOUTFACILITYERRORVIEW = 55;

  private static final int LAYOUT_LAYOUTPAYMENTPENDING = 56;

  private static final int LAYOUT_LAYOUTSUBSCRIPTIONPAYMENTPENDING = 57;

  private static final int LAYOUT_LAYOUTTIMESLOTSEMPTY = 58;

  private static final int LAYOUT_MULTIPROFILELAYOUT = 59;

  private static final int LAYOUT_MULTIPROFILELAYOUTCHILD = 60;

  private static final int LAYOUT_NOTIFICATIONHEADINGITEM = 61;

  private static final int LAYOUT_NOTIFICATIONSETTINGSPARENTITEM = 62;

  private static final int LAYOUT_RINGTONELEVELITEM = 63;

  private static final int LAYOUT_ROWBILLTYPE = 64;

  private static final int LAYOUT_SETTINGSITEM = 65;

  private static final int LAYOUT_TIMERLAYOUT = 66;

  private static final int LAYOUT_VERTICALFLOATINGACTIONBUTTON = 67;

  /**
   * Highest index whose key in the static block is a numeric literal. The indices after it are
   * keyed by fields of the R class instead.
   */
  private static final int LAYOUT_WALLETCARDVIEW = 68;

  // Layouts that the screens inflate by name through DataBindingUtil or the bindings' own inflate.
  private static final int LAYOUT_DRAWER = 69;

  private static final int LAYOUT_ITEMDRAWER = 70;

  private static final int LAYOUT_ITEMUSER = 71;

  private static final int LAYOUT_MYSUBSCRIPTIONSBASE = 72;

  private static final int LAYOUT_NPSRATING = 73;

  private static final int LAYOUT_CONTENT = 74;

  private static final int LAYOUT_QUICKMENUBASE = 75;

  private static final int LAYOUT_ACTIVITYMULTIPROFILE = 76;

  /**
   * Highest index, 77, and (77 - 1) / 50 = 1 still routes it to the second helper. An index above
   * 100 would give group 2, and the switch in getDataBinder has no case for that group, so such a
   * layout would always come back as null.
   */
  private static final int LAYOUT_HOMEMENU = 77;

  static {
    // Runs once, when the class is initialized, before any method can read the table. Each put
    // ties one key to one index. The order of the calls only matters if a key repeats, in which
    // case the later put wins and the earlier layout can no longer be reached.
    layoutIdToIndex.put(2131558470, LAYOUT_ACTIVITYFORUMDETAILORREPLY);
    layoutIdToIndex.put(2131558499, LAYOUT_ACTIVITYNOTIFICATIONSETTINGS);
    layoutIdToIndex.put(2131558555, LAYOUT_AMENITYPLANITEM);
    layoutIdToIndex.put(2131558556, LAYOUT_AMINITYADDEDUSERITEM);
    layoutIdToIndex.put(2131558577, LAYOUT_BUTTONWITHIMAGE);
    layoutIdToIndex.put(2131558638, LAYOUT_DIALOGCANCELBOOKINGCONFIRM);
    layoutIdToIndex.put(2131558643, LAYOUT_DIALOGHOMEGRID);
    layoutIdToIndex.put(2131558644, LAYOUT_DIALOGHOMEMENU);
    layoutIdToIndex.put(2131558678, LAYOUT_DRAWERGROUPITEM);
    layoutIdToIndex.put(2131558679, LAYOUT_DRAWERSUBITEM);
    layoutIdToIndex.put(2131558680, LAYOUT_DRAWERWEBVIEW);
    layoutIdToIndex.put(2131558703, LAYOUT_EPOXYCAROUSELITEM);
    layoutIdToIndex.put(2131558704, LAYOUT_EPOXYHOLDERCARDITEM);
    layoutIdToIndex.put(2131558705, LAYOUT_EPOXYHOLDERCAROUSEL);
    layoutIdToIndex.put(2131558706, LAYOUT_EPOXYHOLDERCAROUSEL2);
    layoutIdToIndex.put(2131558707, LAYOUT_EPOXYHOLDERCAROUSEL3);
    layoutIdToIndex.put(2131558708, LAYOUT_EPOXYHOLDERCAROUSELBLANKIMAGE);
    layoutIdToIndex.put(2131558709, LAYOUT_EPOXYHOLDERCAROUSELFORUM);
    layoutIdToIndex.put(2131558710, LAYOUT_EPOXYHOLDERCAROUSELIMAGE);
    layoutIdToIndex.put(2131558711, LAYOUT_EPOXYHOLDERCENTERALIGNEDTEXT);
    layoutIdToIndex.put(2131558712, LAYOUT_EPOXYHOLDERDIALOGGRIDITEM);
    layoutIdToIndex.put(2131558713, LAYOUT_EPOXYHOLDERDOUBLEWIDTHGRIDITEM);
    layoutIdToIndex.put(2131558714, LAYOUT_EPOXYHOLDERDOUBLEWIDTHGRIDITEMNEW);
    layoutIdToIndex.put(2131558715, LAYOUT_EPOXYHOLDERDRAWERCOLLAPSEITEM);
    layoutIdToIndex.put(2131558716, LAYOUT_EPOXYHOLDERDRAWEREXPLOREITEM);
    layoutIdToIndex.put(2131558717, LAYOUT_EPOXYHOLDERDRAWERHEADERITEM);
    layoutIdToIndex.put(2131558718, LAYOUT_EPOXYHOLDERDRAWERSWITCHVIEW);
    layoutIdToIndex.put(2131558719, LAYOUT_EPOXYHOLDEREMPTY);
    layoutIdToIndex.put(2131558720, LAYOUT_EPOXYHOLDERGRIDITEM);
    layoutIdToIndex.put(2131558721, LAYOUT_EPOXYHOLDERGRIDITEMNEW);
    layoutIdToIndex.put(2131558722, LAYOUT_EPOXYHOLDERHOMEGRIDITEM);
    layoutIdToIndex.put(2131558723, LAYOUT_EPOXYHOLDERMULTITAB);
    layoutIdToIndex.put(2131558724, LAYOUT_EPOXYHOLDERPINLESSCAROUSEL);
    layoutIdToIndex.put(2131558725, LAYOUT_EPOXYHOLDERREFERANDEARNLAYOUT);
    layoutIdToIndex.put(2131558726, LAYOUT_EPOXYHOLDERSHIMMER);
    layoutIdToIndex.put(2131558727, LAYOUT_EPOXYHOLDERTITLE);
    layoutIdToIndex.put(2131558728, LAYOUT_EPOXYHOLDERTITLESMALL);
    layoutIdToIndex.put(2131558729, LAYOUT_EPOXYHOLDERVERSIONDRAWERLAYOUT);
    // The literal keys are not contiguous: the sequence jumps here from 2131558729 to 2131558752.
    // That costs nothing, because SparseIntArray stores only the keys that are actually put.
    layoutIdToIndex.put(2131558752, LAYOUT_FRAGMAINTENANCEADVANCEPAYMENT);
    layoutIdToIndex.put(2131558766, LAYOUT_FRAGMENTAMENITYBOOKINGSTATUS);
    layoutIdToIndex.put(2131558767, LAYOUT_FRAGMENTAMENITYSUBSCRIPTION);
    layoutIdToIndex.put(2131558783, LAYOUT_FRAGMENTCLASSSUBSCRIPTION);
    layoutIdToIndex.put(2131558784, LAYOUT_FRAGMENTCLASSSUBSCRIPTIONDONE);
    layoutIdToIndex.put(2131558799, LAYOUT_FRAGMENTFACILITYBOOKINGDONE);
    layoutIdToIndex.put(2131558815, LAYOUT_FRAGMENTHOMEGRID);
    layoutIdToIndex.put(2131558839, LAYOUT_FRAGMENTMYSUBSCRIPTIONS);
    layoutIdToIndex.put(2131558850, LAYOUT_FRAGMENTNPS);
    layoutIdToIndex.put(2131558863, LAYOUT_FRAGMENTREACTIONSDIALOG);
    layoutIdToIndex.put(2131558881, LAYOUT_FRAGMENTSUBSCRIPTIONBOOKINGDONE);
    layoutIdToIndex.put(2131558930, LAYOUT_ITEMCLASSSUBSCRIPTION);
    layoutIdToIndex.put(2131558931, LAYOUT_ITEMCLASSTIMESLOT);
    layoutIdToIndex.put(2131558963, LAYOUT_ITEMMYFACILITYBOOKING);
    layoutIdToIndex.put(2131558964, LAYOUT_ITEMMYSUBSCRIPTIONBOOKING);
    layoutIdToIndex.put(2131559011, LAYOUT_LAYOUTFACILITYEMPTYVIEW);
    layoutIdToIndex.put(2131559012, LAYOUT_LAYOUTFACILITYERRORVIEW);
    layoutIdToIndex.put(2131559040, LAYOUT_LAYOUTPAYMENTPENDING);
    layoutIdToIndex.put(2131559052, LAYOUT_LAYOUTSUBSCRIPTIONPAYMENTPENDING);
    layoutIdToIndex.put(2131559055, LAYOUT_LAYOUTTIMESLOTSEMPTY);
    layoutIdToIndex.put(2131559204, LAYOUT_MULTIPROFILELAYOUT);
    layoutIdToIndex.put(2131559205, LAYOUT_MULTIPROFILELAYOUTCHILD);
    layoutIdToIndex.put(2131559232, LAYOUT_NOTIFICATIONHEADINGITEM);
    layoutIdToIndex.put(2131559236, LAYOUT_NOTIFICATIONSETTINGSPARENTITEM);
    layoutIdToIndex.put(2131559304, LAYOUT_RINGTONELEVELITEM);
    layoutIdToIndex.put(2131559305, LAYOUT_ROWBILLTYPE);
    layoutIdToIndex.put(2131559316, LAYOUT_SETTINGSITEM);
    layoutIdToIndex.put(2131559336, LAYOUT_TIMERLAYOUT);
    layoutIdToIndex.put(2131559347, LAYOUT_VERTICALFLOATINGACTIONBUTTON);
    layoutIdToIndex.put(2131559355, LAYOUT_WALLETCARDVIEW);
    // From here on, the keys are read from R.layout fields rather than written as literals. They
    // go through the same lookup, tag check and group routing as the literal keys.
    layoutIdToIndex.put(R.layout.drawer, LAYOUT_DRAWER);
    layoutIdToIndex.put(R.layout.item_drawer, LAYOUT_ITEMDRAWER);
    layoutIdToIndex.put(R.layout.item_user, LAYOUT_ITEMUSER);
    layoutIdToIndex.put(R.layout.my_subscriptions_base, LAYOUT_MYSUBSCRIPTIONSBASE);
    layoutIdToIndex.put(R.layout.nps_rating, LAYOUT_NPSRATING);
    layoutIdToIndex.put(R.layout.content, LAYOUT_CONTENT);
    layoutIdToIndex.put(R.layout.quick_menu_base, LAYOUT_QUICKMENUBASE);
    layoutIdToIndex.put(R.layout.activity_multi_profile, LAYOUT_ACTIVITYMULTIPROFILE);
    layoutIdToIndex.put(R.layout.home_menu, LAYOUT_HOMEMENU);
  }

  /**
   * Serves indices 1 to 50. Each case accepts exactly one tag string, formed as "layout/" plus the
   * layout's name plus "_0". It then constructs one binding class from the component and the root
   * view. The tag reaching here is never null, because getDataBinder has already rejected a null
   * tag.
   */
  private final ViewDataBinding createFirstGroupBinding(DataBindingComponent component, View view, int layoutId,
      Object tag) {
    // Switches on the dense index from layoutIdToIndex, not on the raw layout id the caller passed
    // in.
    switch (layoutId) {
      case  LAYOUT_ACTIVITYFORUMDETAILORREPLY: {
        // The literal is the receiver of equals. A tag that is not a String, or that differs in
        // any character or in letter case, therefore compares false and leads to the throw below
        // rather than to a ClassCastException.
        if ("layout/activity_forum_detail_or_reply_0".equals(tag)) {
          return new FormFragmentBindingImpl(component, view);
        }
        // Example: a view tagged "layout/activity_forum_detail_or_reply_1" that reaches index 1
        // fails the equals and ends here, with the tag's toString appended to the message. The
        // exception propagates out of getDataBinder to its caller, and no other binding is tried
        // for that view.
        throw new IllegalArgumentException("The tag for activity_forum_detail_or_reply is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNOTIFICATIONSETTINGS: {
        if ("layout/activity_notification_settings_0".equals(tag)) {
          return new NotificationsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_notification_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_AMENITYPLANITEM: {
        if ("layout/amenity_plan_item_0".equals(tag)) {
          return new SubscriptionItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for amenity_plan_item is invalid. Received: " + tag);
      }
      case  LAYOUT_AMINITYADDEDUSERITEM: {
        if ("layout/aminity_added_user_item_0".equals(tag)) {
          // AdditionalUserItemBinding is also constructed for index 71 (item_user) in the second
          // group, so a change to this class reaches both layouts.
          return new AdditionalUserItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for aminity_added_user_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BUTTONWITHIMAGE: {
        if ("layout/button_with_image_0".equals(tag)) {
          return new ToolbarActionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for button_with_image is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCANCELBOOKINGCONFIRM: {
        if ("layout/dialog_cancel_booking_confirm_0".equals(tag)) {
          return new FacilityBookingCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_cancel_booking_confirm is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGHOMEGRID: {
        if ("layout/dialog_home_grid_0".equals(tag)) {
          return new DialogHomeGridBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_home_grid is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGHOMEMENU: {
        if ("layout/dialog_home_menu_0".equals(tag)) {
          return new DialogHomeMenuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_home_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_DRAWERGROUPITEM: {
        if ("layout/drawer_group_item_0".equals(tag)) {
          return new DrawerGroupItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for drawer_group_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DRAWERSUBITEM: {
        if ("layout/drawer_sub_item_0".equals(tag)) {
          return new GroupItemsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for drawer_sub_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DRAWERWEBVIEW: {
        if ("layout/drawer_web_view_0".equals(tag)) {
          return new FrameContainerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for drawer_web_view is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYCAROUSELITEM: {
        if ("layout/epoxy_carousel_item_0".equals(tag)) {
          return new EpoxyCarouselItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_carousel_item is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERCARDITEM: {
        if ("layout/epoxy_holder_card_item_0".equals(tag)) {
          return new EpoxyHolderCardItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_card_item is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERCAROUSEL: {
        if ("layout/epoxy_holder_carousel_0".equals(tag)) {
          return new CarouselSectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_carousel is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERCAROUSEL2: {
        if ("layout/epoxy_holder_carousel2_0".equals(tag)) {
          return new CarouselCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_carousel2 is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERCAROUSEL3: {
        if ("layout/epoxy_holder_carousel3_0".equals(tag)) {
          return new EpoxyHolderCarousel3BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_carousel3 is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERCAROUSELBLANKIMAGE: {
        if ("layout/epoxy_holder_carousel_blank_image_0".equals(tag)) {
          return new EpoxyHolderCarouselBlankImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_carousel_blank_image is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERCAROUSELFORUM: {
        if ("layout/epoxy_holder_carousel_forum_0".equals(tag)) {
          return new ForumQuestionItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_carousel_forum is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERCAROUSELIMAGE: {
        if ("layout/epoxy_holder_carousel_image_0".equals(tag)) {
          return new CarouselItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_carousel_image is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERCENTERALIGNEDTEXT: {
        if ("layout/epoxy_holder_center_aligned_text_0".equals(tag)) {
          return new HomeGridItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_center_aligned_text is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERDIALOGGRIDITEM: {
        if ("layout/epoxy_holder_dialog_griditem_0".equals(tag)) {
          return new EpoxyHolderDialogGriditemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_dialog_griditem is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERDOUBLEWIDTHGRIDITEM: {
        if ("layout/epoxy_holder_double_width_grid_item_0".equals(tag)) {
          return new HomeGridBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_double_width_grid_item is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERDOUBLEWIDTHGRIDITEMNEW: {
        if ("layout/epoxy_holder_double_width_grid_item_new_0".equals(tag)) {
          return new EpoxyHolderDoubleWidthGridItemNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_double_width_grid_item_new is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERDRAWERCOLLAPSEITEM: {
        if ("layout/epoxy_holder_drawer_collapse_item_0".equals(tag)) {
          return new EpoxyHolderDrawerCollapseItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_drawer_collapse_item is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERDRAWEREXPLOREITEM: {
        if ("layout/epoxy_holder_drawer_explore_item_0".equals(tag)) {
          // GroupDrawerBinding is also built for index 70 (item_drawer), which accepts only its
          // own tag, "layout/item_drawer_0".
          return new GroupDrawerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_drawer_explore_item is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERDRAWERHEADERITEM: {
        if ("layout/epoxy_holder_drawer_header_item_0".equals(tag)) {
          // DrawerItemBinding3 is also built for index 69 (drawer). Each of the two cases accepts
          // only its own tag string, even though both produce the same class.
          return new DrawerItemBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_drawer_header_item is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERDRAWERSWITCHVIEW: {
        if ("layout/epoxy_holder_drawer_switch_view_0".equals(tag)) {
          return new EpoxyHolderDrawerSwitchViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_drawer_switch_view is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDEREMPTY: {
        if ("layout/epoxy_holder_empty_0".equals(tag)) {
          return new EpoxyHolderEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERGRIDITEM: {
        if ("layout/epoxy_holder_griditem_0".equals(tag)) {
          return new EpoxyHolderGriditemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_griditem is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERGRIDITEMNEW: {
        if ("layout/epoxy_holder_griditem_new_0".equals(tag)) {
          return new EpoxyHolderGriditemNewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_griditem_new is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERHOMEGRIDITEM: {
        if ("layout/epoxy_holder_home_griditem_0".equals(tag)) {
          return new EpoxyHolderHomeGriditemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_home_griditem is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERMULTITAB: {
        if ("layout/epoxy_holder_multi_tab_0".equals(tag)) {
          return new EpoxyHolderMultiTabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_multi_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERPINLESSCAROUSEL: {
        if ("layout/epoxy_holder_pinless_carousel_0".equals(tag)) {
          return new EpoxyHolderPinlessCarouselBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_pinless_carousel is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERREFERANDEARNLAYOUT: {
        if ("layout/epoxy_holder_refer_and_earn_layout_0".equals(tag)) {
          return new EpoxyHolderReferAndEarnLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_refer_and_earn_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERSHIMMER: {
        if ("layout/epoxy_holder_shimmer_0".equals(tag)) {
          return new ShimmerCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_shimmer is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERTITLE: {
        if ("layout/epoxy_holder_title_0".equals(tag)) {
          return new HomeScreenGridItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_title is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERTITLESMALL: {
        if ("layout/epoxy_holder_title_small_0".equals(tag)) {
          return new EpoxyHolderTitleSmallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_title_small is invalid. Received: " + tag);
      }
      case  LAYOUT_EPOXYHOLDERVERSIONDRAWERLAYOUT: {
        if ("layout/epoxy_holder_version_drawer_layout_0".equals(tag)) {
          return new EpoxyHolderVersionDrawerLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for epoxy_holder_version_drawer_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMAINTENANCEADVANCEPAYMENT: {
        if ("layout/frag_maintenance_advance_payment_0".equals(tag)) {
          return new SpinnerFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for frag_maintenance_advance_payment is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAMENITYBOOKINGSTATUS: {
        if ("layout/fragment_amenity_booking_status_0".equals(tag)) {
          return new AmenityApprovalStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_amenity_booking_status is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAMENITYSUBSCRIPTION: {
        if ("layout/fragment_amenity_subscription_0".equals(tag)) {
          return new AmenitySubscriptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_amenity_subscription is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCLASSSUBSCRIPTION: {
        if ("layout/fragment_class_subscription_0".equals(tag)) {
          return new QuavoNorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_class_subscription is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCLASSSUBSCRIPTIONDONE: {
        if ("layout/fragment_class_subscription_done_0".equals(tag)) {
          return new QuavoNorDoneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_class_subscription_done is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFACILITYBOOKINGDONE: {
        if ("layout/fragment_facility_booking_done_0".equals(tag)) {
          return new FacilityBookingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_facility_booking_done is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOMEGRID: {
        if ("layout/fragment_home_grid_0".equals(tag)) {
          return new RecyclerContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home_grid is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYSUBSCRIPTIONS: {
        if ("layout/fragment_my_subscriptions_0".equals(tag)) {
          // MySubscriptionsBinding also serves index 72 (my_subscriptions_base) in the second
          // group.
          return new MySubscriptionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_subscriptions is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNPS: {
        if ("layout/fragment_nps_0".equals(tag)) {
          // NpsRatingFormBinding also serves index 73 (nps_rating) in the second group.
          return new NpsRatingFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_nps is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREACTIONSDIALOG: {
        if ("layout/fragment_reactions_dialog_0".equals(tag)) {
          // ContactListBinding also serves index 74 (content) in the second group.
          return new ContactListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reactions_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSUBSCRIPTIONBOOKINGDONE: {
        if ("layout/fragment_subscription_booking_done_0".equals(tag)) {
          return new SubscriptionBookingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_subscription_booking_done is invalid. Received: " + tag);
      }
      // Index 50 is the last case in this switch. Index 51 and above belong to
      // createSecondGroupBinding, so a case added here for a higher index would never be reached.
      case  LAYOUT_ITEMCLASSSUBSCRIPTION: {
        if ("layout/item_class_subscription_0".equals(tag)) {
          return new ItemQuavoNorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_class_subscription is invalid. Received: " + tag);
      }
    }
    // Reached only when layoutId matches none of the cases above. getDataBinder returns this null
    // unchanged as its own result.
    return null;
  }

  /**
   * Serves indices 51 to 77. getDataBinder picks it whenever (index - 1) / 50 is 1, which covers
   * indices 51 through 100. The cases follow the same pattern as createFirstGroupBinding: check
   * the tag, then construct. Several classes here also appear in the first group under a different
   * tag: DrawerItemBinding3, GroupDrawerBinding, AdditionalUserItemBinding,
   * MySubscriptionsBinding, NpsRatingFormBinding and ContactListBinding.
   */
  private final ViewDataBinding createSecondGroupBinding(DataBindingComponent component, View view, int layoutId,
      Object tag) {
    switch (layoutId) {
      // Index 51 is the first index handled here. (51 - 1) / 50 = 1 routes it to this helper
      // rather than to the first one.
      case  LAYOUT_ITEMCLASSTIMESLOT: {
        if ("layout/item_class_time_slot_0".equals(tag)) {
          return new ItemClassTimeSlotBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_class_time_slot is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMYFACILITYBOOKING: {
        if ("layout/item_my_facility_booking_0".equals(tag)) {
          return new ItemMyFacilityBookingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_facility_booking is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMYSUBSCRIPTIONBOOKING: {
        if ("layout/item_my_subscription_booking_0".equals(tag)) {
          return new ItemMySubscriptionBookingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_subscription_booking is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTFACILITYEMPTYVIEW: {
        if ("layout/layout_facility_empty_view_0".equals(tag)) {
          return new AmenityMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_facility_empty_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTFACILITYERRORVIEW: {
        if ("layout/layout_facility_error_view_0".equals(tag)) {
          return new SubscriptionHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_facility_error_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPAYMENTPENDING: {
        if ("layout/layout_payment_pending_0".equals(tag)) {
          return new LayoutPaymentPendingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_pending is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSUBSCRIPTIONPAYMENTPENDING: {
        if ("layout/layout_subscription_payment_pending_0".equals(tag)) {
          return new SubscriptionItemIncludeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_subscription_payment_pending is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTIMESLOTSEMPTY: {
        if ("layout/layout_time_slots_empty_0".equals(tag)) {
          return new SectionHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_time_slots_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_MULTIPROFILELAYOUT: {
        if ("layout/multiprofile_layout_0".equals(tag)) {
          // AppBarBindingImpl is built for this index and again for index 76
          // (activity_multi_profile). The two cases differ only in the tag they accept.
          return new AppBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for multiprofile_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MULTIPROFILELAYOUTCHILD: {
        if ("layout/multiprofile_layout_child_0".equals(tag)) {
          return new MultiprofileLayoutChildBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for multiprofile_layout_child is invalid. Received: " + tag);
      }
      case  LAYOUT_NOTIFICATIONHEADINGITEM: {
        if ("layout/notification_heading_item_0".equals(tag)) {
          return new NotificationHeadingItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for notification_heading_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NOTIFICATIONSETTINGSPARENTITEM: {
        if ("layout/notification_settings_parent_item_0".equals(tag)) {
          return new NotificationSettingsParentItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for notification_settings_parent_item is invalid. Received: " + tag);
      }
      case  LAYOUT_RINGTONELEVELITEM: {
        if ("layout/ringtone_level_item_0".equals(tag)) {
          return new AmenitySubscriptionItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ringtone_level_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWBILLTYPE: {
        if ("layout/row_bill_type_0".equals(tag)) {
          return new TextOnlyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_bill_type is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGSITEM: {
        if ("layout/settings_item_0".equals(tag)) {
          return new SettingsItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for settings_item is invalid. Received: " + tag);
      }
      case  LAYOUT_TIMERLAYOUT: {
        if ("layout/timer_layout_0".equals(tag)) {
          return new TimerLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for timer_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VERTICALFLOATINGACTIONBUTTON: {
        if ("layout/vertical_floating_action_button_0".equals(tag)) {
          // QuickMenuBinding also serves index 75 (quick_menu_base) below, again with its own tag.
          return new QuickMenuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for vertical_floating_action_button is invalid. Received: " + tag);
      }
      case  LAYOUT_WALLETCARDVIEW: {
        if ("layout/wallet_card_view_0".equals(tag)) {
          return new DetailCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wallet_card_view is invalid. Received: " + tag);
      }
      // Index 69 is the first layout keyed by an R.layout field in the table. Its routing and tag
      // check work exactly as they do for the literal keys.
      case  LAYOUT_DRAWER: {
        if ("layout/drawer_0".equals(tag)) {
          // Same class as index 26 in the first group, which expects
          // "layout/epoxy_holder_drawer_header_item_0". A view carrying either tag yields a
          // DrawerItemBinding3, but only when the tag matches the index its layout id maps to.
          return new DrawerItemBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for drawer is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDRAWER: {
        if ("layout/item_drawer_0".equals(tag)) {
          // Same class as index 25 (epoxy_holder_drawer_explore_item) in the first group.
          return new GroupDrawerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_drawer is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUSER: {
        if ("layout/item_user_0".equals(tag)) {
          // Same class as index 4 (aminity_added_user_item) in the first group.
          return new AdditionalUserItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user is invalid. Received: " + tag);
      }
      case  LAYOUT_MYSUBSCRIPTIONSBASE: {
        if ("layout/my_subscriptions_base_0".equals(tag)) {
          return new MySubscriptionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for my_subscriptions_base is invalid. Received: " + tag);
      }
      case  LAYOUT_NPSRATING: {
        if ("layout/nps_rating_0".equals(tag)) {
          return new NpsRatingFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for nps_rating is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENT: {
        if ("layout/content_0".equals(tag)) {
          return new ContactListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for content is invalid. Received: " + tag);
      }
      case  LAYOUT_QUICKMENUBASE: {
        if ("layout/quick_menu_base_0".equals(tag)) {
          return new QuickMenuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for quick_menu_base is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMULTIPROFILE: {
        if ("layout/activity_multi_profile_0".equals(tag)) {
          return new AppBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_multi_profile is invalid. Received: " + tag);
      }
      // Index 77, the highest, and (77 - 1) / 50 = 1 brings it here. Example:
      // getDataBinder(component, view, R.layout.home_menu) with the view tagged
      // "layout/home_menu_0" returns a new HomeMenuBinding. With the tag "layout/home_menu_1" it
      // throws IllegalArgumentException instead.
      case  LAYOUT_HOMEMENU: {
        if ("layout/home_menu_0".equals(tag)) {
          return new HomeMenuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_menu is invalid. Received: " + tag);
      }
    }
    // Reached only for an index that has no case in this switch. Every index from 51 to 77 has
    // one, so known ids never arrive here.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list and new mapper instances on every call; this class caches nothing between
    // calls.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The mapper from the data binding library's base adapters module.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The mapper from Epoxy's data binding module, listed after the base adapters one.
    result.add(new com.airbnb.epoxy.databinding.DataBinderMapperImpl());
    return result;
  }

  /**
   * The variables are set by their numeric ids only; no name lookup is kept.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every id, including 0 and negative values.
    return null;
  }

  /**
   * Layout ids are resolved from the view by getDataBinder; a tag alone names no layout here.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for every tag, null included.
    return 0;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for a key that was never put. Example: R.layout.home_menu gives
    // 77, while an id absent from the table gives 0.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    // Only known ids go further. An unknown id skips the tag check entirely, so an untagged view
    // with an unmapped id returns null instead of throwing.
    if(localizedLayoutId > 0) {
      // Read once and handed to the helper, so the helper compares the same object that was
      // checked for null here.
      final Object tag = view.getTag();
      if(tag == null) {
        // A plain RuntimeException. It differs from the IllegalArgumentException the helpers throw
        // for a tag that is present but does not match.
        throw new RuntimeException("view must have a tag");
      }
      // layouts are handled in groups of 50, one helper per group
      switch((localizedLayoutId - 1) / 50) {
        // Indices 1 to 50 land here: (1 - 1) / 50 = 0 and (50 - 1) / 50 = 0.
        case 0: {
          return createFirstGroupBinding(component, view, localizedLayoutId, tag);
        }
        case 1: {
          // Indices 51 to 77 land here: (51 - 1) / 50 = 1 and (77 - 1) / 50 = 1. Integer division
          // truncates, so the split falls exactly between 50 and 51.
          return createSecondGroupBinding(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for an unknown id, or for a group number with no case. Known indices run from 1 to
    // 77, so their group is always 0 or 1, and in practice only unknown ids return null here.
    return null;
  }

  /**
   * Takes an array of root views instead of one. The array is checked the same way as the single
   * view, but the method constructs no binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the table is touched, so views[0] is read only
    // when it exists.
    if(views != null && views.length != 0) {
      // Same lookup as the single-view method. An unknown id skips the tag check and falls through
      // to the null return.
      int localizedLayoutId = layoutIdToIndex.get(layoutId);
      if(localizedLayoutId > 0) {
        // Only the first view's tag is read; tags on views[1] onward are not examined.
        final Object tag = views[0].getTag();
        if(tag == null) {
          // A known id whose first view has no tag fails here, just as in the single-view method,
          // instead of returning null.
          throw new RuntimeException("view must have a tag");
        }
      }
    }
    // Returned for every input that gets past the checks above, known layout ids included.
    return null;
  }
}
