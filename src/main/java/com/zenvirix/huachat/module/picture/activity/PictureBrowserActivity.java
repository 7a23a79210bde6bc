/*
 * Shows a full-screen, swipeable pager of the ImageBrowerInterface items passed in the launching
 * Intent, keeps a one-based "current / total" title in step with the selected page, and downloads
 * the current page's file to a local path. onCreate runs initView, initValue and initLinstener in
 * that order: initValue needs the views found by initView, and the listeners read imageList, which
 * initValue fills. imageList and viewPager are the shared state; the download click and the title
 * both read the page the pager currently shows.
 */
package com.zenvirix.huachat.module.picture.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftlibrarykit.picture.widget.PreviewViewPager;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.base.BaseDataManager;
import com.zenvirix.huachat.proxy.DownloadListener;
import com.zenvirix.huachat.proxy.ImageBrowerInterface;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

/**
 * 类描述：图片预览界面
 */
public class PictureBrowserActivity extends HHSoftUIBaseActivity {

    /**
     * 图片列表：（类型必须为List<? extends ImageBrowerInterface>）
     */
    public static final String FLAG_IMAGE_LIST = "flag_image_list";
    /**
     * 展示的图片位置：（默认为0，位置不正确时，也为0）
     */
    public static final String FLAG_IMAGE_POSITION = "flag_image_position";
    /**
     * The back view closes the screen; the download view saves whatever page is current at the
     * moment of the click.
     */
    private TextView backTextView, downloadTextView;
    private TextView titleTextView;
    private PreviewViewPager viewPager;
    /**
     * Set once in initValue and handed to the adapter, so titles, pages and downloads all index
     * the same list; it is never null or empty once initValue returns.
     */
    private List<? extends ImageBrowerInterface> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so both window settings come
        // before super.onCreate and before the layout is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        initView();
        initValue();
        initLinstener();
    }

    private void initView() {
        // The page layout is added into the base class's container view rather than set as the
        // whole content view.
        View rootView = View.inflate(getPageContext(), R.layout.picture_activity_browser, null);
        viewPager = rootView.findViewById(R.id.viewpage);
        backTextView = rootView.findViewById(R.id.tv_browser_back);
        titleTextView = rootView.findViewById(R.id.tv_browser_position);
        downloadTextView = rootView.findViewById(R.id.tv_browser_download);
        containerView().addView(rootView);
    }

    private void initValue() {
        // The base top bar is emptied because this layout carries its own back, position and
        // download views.
        topViewManager().topView().removeAllViews();
        // Unchecked cast: the extra must be a Serializable list whose elements implement
        // ImageBrowerInterface.
        imageList = (List<? extends ImageBrowerInterface>) getIntent().getSerializableExtra(FLAG_IMAGE_LIST);
        // A missing or empty list ends the Activity with an exception instead of showing an empty
        // pager.
        if (imageList == null || imageList.size() == 0) {
            throw new RuntimeException("please check flag FLAG_IMAGE_LIST,and the image list can not be null or size is 0");
        }
        int position = getIntent().getIntExtra(FLAG_IMAGE_POSITION, 0);
        // An out-of-range start falls back to the first page: with 3 items, a position of 5 or -1
        // becomes 0.
        if (position < 0 || position > imageList.size() - 1) {
            position = 0;
        }
        // Titles are one-based, so position 0 is shown as 1.
        setTitleText(position + 1);
        viewPager.setAdapter(new PictureBrowserAdapter(getPageContext(), imageList));
        viewPager.setCurrentItem(position, true);

    }

    private void initLinstener() {
        backTextView.setOnClickListener(v -> finish());
        downloadTextView.setOnClickListener(v -> {
            // Items whose imageType() is "2" are saved from videoPath() into a path made for type
            // "2"; every other item is saved from bigImage() into the default compress path.
            if ("2".equals(imageList.get(viewPager.getCurrentItem()).imageType())) {
                String path = ImageUtils.createDownloadPath("2");
                String url = imageList.get(viewPager.getCurrentItem()).videoPath();
                // Only http URLs are downloaded; a local path makes the click do nothing, with no
                // toast.
                if (HHSoftFileUtils.isHttpUrl(url)) {
                    BaseDataManager.downloadFile(url, path, new DownloadListener() {

                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onError(String msg) {
                            // The error message from the listener is not shown; the user sees a
                            // fixed failure text.
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.down_image_failed));
                        }

                        @Override
                        public void onCompleted() {
                            // The toast ends with the local file path the download was written to.
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.down_finish_save_to) + path);
                        }
                    });
                }
            } else {
                String path = ImageUtils.createDefaultCompressPath();
                String url = imageList.get(viewPager.getCurrentItem()).bigImage();
                if (HHSoftFileUtils.isHttpUrl(url)) {
                    BaseDataManager.downloadFile(url, path, new DownloadListener() {

                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onError(String msg) {
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.down_image_failed));
                        }

                        @Override
                        public void onCompleted() {
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.down_finish_save_to) + path);
                        }
                    });
                }
            }

        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title in step with swipes; the pager reports zero-based positions.
                setTitleText(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setTitleText(int currentPosition) {
        // Both placeholders get strings: on page 2 of 5 they receive "2" and "5".
        String format = String.format(getString(R.string.selection_img), "" + currentPosition, "" + imageList.size());
        titleTextView.setText(format);
    }
}
