package com.zenvirix.huachat;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The image controls the code listens to and gives no image of its own show one from their layout, so a user can
 * see and tap them (each row: a layout, then its controls).
 */
@RunWith(RobolectricTestRunner.class)
public class ImageControlsTest {

    /**
     * Each row holds a layout resource name first and then view id names inside it; an id name may
     * repeat across rows, e.g. iv_close in three layouts, since each is looked up under its own
     * layout's root. A misspelt or removed name resolves to id 0 and fails while the test runs,
     * not at compile time.
     */
    private static final String[][] CONTROLS = {
            {"activity_main_user_recommend", "tv_master_recomment_close"},
            {"view_comment", "iv_comment_bottom_switch"},
            {"activity_login", "img_login_name_account", "img_login_name_del", "img_login_psw_del"},
            {"hotel_activity_person_select", "iv_hotel_adult_add", "iv_hotel_child_add", "iv_hotel_room_add"},
            {"mall_activity_order", "iv_order_add", "iv_order_cut"},
            {"mall_window_order", "iv_order_add", "iv_order_cut"},
            {"coupon_window_voucher_buy", "iv_voucher_num_add", "iv_voucher_num_cut"},
            {"mall_luxury_item_goods_buy_list", "iv_goods_buy_add", "iv_goods_buy_cut"},
            {"mall_luxury_item_shop_cart_size", "iv_mliscsize_num_add", "iv_mliscsize_num_reduce"},
            {"moment_window_ddm_self_help", "iv_moment_ddm_add", "iv_moment_ddm_cut", "iv_moment_ddm_close"},
            {"activity_app_update", "iv_close"},
            {"mall_luxury_goods_info_size_filter", "iv_close"},
            {"mall_luxury_window_goods_info_logistics", "iv_close"},
            {"mall_luxury_window_goods_info_buy", "iv_goods_buy_close"},
            {"hotel_include_room_desc", "img_hiroomdesc_cancel"},
            {"activity_user_info_remark", "iv_user_remark_name_close", "iv_user_remark_phone_close",
                    "iv_user_remark_company_close"},
            {"hotel_activity_index", "iv_hotel_vicinity_delete"},
            {"hotel_include_hotel_search_top", "iv_hihstio_clear"},
            {"guide_include_car_search_top", "iv_search_clear", "iv_search_back"},
            {"ddmshop_include_filter_time", "iv_top_back"},
            {"item_img", "iv_del"},
            {"view_item_upload_image_list", "iv_gallery_upload_delete"},
            {"freeshop_item_invoice_view", "iv_fs_invoice_image_delete"},
            {"freeshop_item_invoice_goods_view", "iv_fs_invoice_goods_delete"},
            {"moments_activity_publish", "iv_moment_publish_voice_del"},
            {"view_voice_record", "img_voice_rerecord"},
            {"mall_item_user_goods_list", "iv_mall_goods_delete", "iv_mall_goods_edit"},
            {"activity_group_member_info", "iv_user_back", "iv_user_set"},
            {"chat_acrivity_location_show", "iv_chat_location", "iv_chat_location_nav"},
            {"chat_activity_private_set", "iv_user_add"},
            {"coupon_item_coupon_list", "iv_coupon_share"},
            {"hrc_activity_set", "iv_hrc_banner_upload"},
            {"include_edit_bottom_view", "img_editor_bold", "img_editor_lean", "img_editor_underline",
                    "img_editor_image", "img_editor_font_size"},
            {"mall_luxury_activity_goods_info", "iv_luxury_goods_info_download", "iv_luxury_goods_info_authentic"},
            {"moment_item_dynamic_list", "iv_fc_shop_cart"},
            {"moments_head_dynamic_details", "iv_fc_shop_cart"},
            {"picture_item_browser", "iv_video_play"},
            {"plastic_include_project_filter", "iv_project_filter"},
            {"receipt_activity_qrcode", "iv_receipt_refresh"},
            {"receipt_activity_index", "iv_receipt_refresh"},
            {"trade_include_comment_bottom", "iv_info_bottom_nav", "iv_info_bottom_share"},
            {"trade_item_comment_gallery_list", "iv_trade_comment_gallery_video"},
            {"trade_item_ddm_gallery_list", "iv_trade_ddm_gallery_img_more"},
            {"user_fragment_index", "iv_user_index_contact_us"},
    };

    @Test
    public void tappedImagesShowAnImage() {
        // An AppCompat theme, so layouts that use AppCompat widgets or theme attributes can
        // inflate without an activity.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                R.style.Theme_AppCompat_Light_NoActionBar);
        List<String> blank = new ArrayList<>();
        for (String[] layout : CONTROLS) {
            // Inflated with no parent, since only the views' drawables are read and not how they
            // would be laid out.
            View root = LayoutInflater.from(context).inflate(
                    context.getResources().getIdentifier(layout[0], "layout", context.getPackageName()), null);
            for (int i = 1; i < layout.length; i++) {
                // An id not in this layout gives null, and a view that is no ImageView fails the
                // cast; either ends the test with an exception instead of joining the list.
                ImageView control = root.findViewById(
                        context.getResources().getIdentifier(layout[i], "id", context.getPackageName()));
                // Only the image itself counts, so a background set in the layout does not; each
                // entry reads "layout id", e.g. "view_comment iv_comment_bottom_switch".
                if (control.getDrawable() == null) {
                    blank.add(layout[0] + " " + layout[i]);
                }
            }
        }
        // One assertion after all rows, so a single run names every blank control.
        assertTrue("draw nothing: " + blank, blank.isEmpty());
    }
}
