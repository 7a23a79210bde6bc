/*
 * Shows a chat's images full screen in a swipeable pager, opened at a stored position. onCreate
 * inflates the layout, reads the message from the "model" intent extra and switches to the loading
 * state. onPageLoad looks up the image list in the database on the IM client's executor, then
 * hands back to the UI thread to fill the pager and wire the listeners. The title tracks the
 * current page as a one-based count, and the download button saves the current image's large
 * version to a newly created local path.
 */
package com.zenvirix.smack.browser;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.picture.widget.PreviewViewPager;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.manager.base.BaseDataManager;
import com.zenvirix.huachat.module.picture.activity.PictureBrowserAdapter;
import com.zenvirix.huachat.proxy.DownloadListener;
import com.zenvirix.huachat.proxy.ImageBrowerInterface;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.message.HMMessage;

import java.util.List;

public class ChatPictureBrowserActivity extends HHSoftUIBaseLoadActivity {

    /**
     * Set off the UI thread in onPageLoad and read only after the hand-off to the UI thread.
     * initValue casts every element to PictureBrowserImageInfo.
     */
    private List<? extends ImageBrowerInterface> imageList;
    /**
     * Page to open, taken from the stored browser info. initValue falls back to 0 when it is out
     * of range.
     */
    private int showPosition = 0;
    private PreviewViewPager viewPager;
    private TextView backTextView, titleTextView, downloadTextView;
    private HMMessage paramHMMessage;
    private PictureBrowserInfo browserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before super.onCreate because they must be set before any
        // content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        initView();
        paramHMMessage = getIntent().getParcelableExtra("model");
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // The lookup uses the message's operator id, chat type and message id and runs on the
        // client's executor. All view work is posted back with runOnUiThread.
        SmackIMClient.getInstance().execute(() -> {
            browserInfo = DBManager.getInstance()
                    .getChatImageFromDB(paramHMMessage.getOperId(), paramHMMessage.getChatType(), paramHMMessage.getMsgId());
            // With no stored info or images there is nothing to show, so the browser closes.
            showPosition = browserInfo == null ? 0 : browserInfo.getPosition();
            if (browserInfo == null || browserInfo.getImageLsit() == null) {
                runOnUiThread(this::finish);
                return;
            }
            imageList = browserInfo.getImageLsit();
            Log.i("chen", "onPageLoad==" + imageList.get(0).bigImage());
            runOnUiThread(() -> {
                initValue();
                initLinstener();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            });
        });
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.picture_activity_browser, null);
        viewPager = view.findViewById(R.id.viewpage);
        backTextView = view.findViewById(R.id.tv_browser_back);
        titleTextView = view.findViewById(R.id.tv_browser_position);
        downloadTextView = view.findViewById(R.id.tv_browser_download);
        containerView().addView(view);
    }

    private void initValue() {
        topViewManager().topView().removeAllViews();
        if (imageList == null || imageList.size() == 0) {
            throw new RuntimeException("please check flag FLAG_IMAGE_LIST,and the image list can not be null or size is 0");
        }
        // An out-of-range index falls back to the first image. With 5 images, a stored 5 or -1
        // becomes 0, and the title shows 1.
        int currentPosition = showPosition;
        if (currentPosition < 0 || currentPosition > imageList.size() - 1) {
            currentPosition = 0;
        }
        setTitleText(currentPosition + 1);
        for (ImageBrowerInterface image : imageList) {
            PictureBrowserImageInfo imageInfo = (PictureBrowserImageInfo) image;
            Log.i("chen", "imageInfo==" + imageInfo.getLocalPath());
            Log.i("chen", "imageInfo==" + imageInfo.getThumbImg());
            Log.i("chen", "imageInfo==" + imageInfo.getBigImg());
            Log.i("chen", "imageInfo==" + imageInfo.getSourceImg());
        }
        viewPager.setAdapter(new PictureBrowserAdapter(getPageContext(),
                imageList));
        viewPager.setCurrentItem(currentPosition, true);
    }

    private void initLinstener() {
        backTextView.setOnClickListener(v -> {
            finish();
        });

        // Saves the large image of the page being shown. Only values that isHttpUrl accepts are
        // downloaded; any other value makes the tap do nothing.
        downloadTextView.setOnClickListener(v -> {
            final String savePath = ImageUtils.createDefaultCompressPath();
            String bigImage = imageList.get(viewPager.getCurrentItem()).bigImage();
            if (HHSoftFileUtils.isHttpUrl(bigImage)) {
                // On success, a toast names the save path and the file is passed to
                // updateImageForAlbum. On error, only a failure toast is shown, and progress
                // updates are ignored.
                BaseDataManager.downloadFile(bigImage, savePath, new DownloadListener() {
                    @Override
                    public void onCompleted() {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.down_finish_save_to) + savePath);
                        SystemUtils.updateImageForAlbum(getPageContext(), savePath);
                    }

                    @Override
                    public void onError(String error) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.down_image_failed));
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // ViewPager positions start at zero, so page 0 is shown as 1.
                setTitleText(position + 1);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Takes a one-based position and fills the selection_img format with it and the list size,
     * both as strings. For example, position 2 in a list of 6 passes "2" and "6".
     */
    private void setTitleText(int position) {
        String currPositionStr = String.format(getString(R.string.selection_img), position + "", imageList.size() + "");
        titleTextView.setText(currPositionStr);
    }
}
