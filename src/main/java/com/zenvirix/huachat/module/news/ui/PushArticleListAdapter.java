/*
 * Builds one row per pushed article message: a time label, a large header image and title taken
 * from the first article, and a nested list for the remaining articles handled by
 * PushItemArticleListAdapter. Taps on the header image and on nested rows go through
 * OnSingleClickListener to the IAdapterViewClickListener given at construction. Each tap carries
 * the message position and, for nested rows, the child position. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.zenvirix.huachat.module.news.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.news.model.NewsInfo;
import com.zenvirix.huachat.module.news.model.PushArticleInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.TimeUtils;
import com.zenvirix.huachat.view.HHAtMostListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>文章消息list对应的adapter</p>
 */
class PushArticleListAdapter extends HHSoftBaseAdapter<PushArticleInfo> {

    /**
     * Receives image and nested-row taps; only the three-argument constructor assigns it.
     */
    private IAdapterViewClickListener mListener;

    public PushArticleListAdapter(Context context, List<PushArticleInfo> infos) {
        super(context, infos);
    }

    public PushArticleListAdapter(Context context, List<PushArticleInfo> infos, IAdapterViewClickListener clickListener) {
        super(context, infos);
        this.mListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up child views only for a new row; a recycled row reuses the holder
        // stored in its tag, so everything below must be rebound on each call.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_push_article_list, null);
            holder = new ViewHolder();
            holder.timeTextView = getViewByID(convertView, R.id.tv_article_time);
            holder.imageView = getViewByID(convertView, R.id.iv_article_image);
            holder.nameTextView = getViewByID(convertView, R.id.tv_article_title);
            holder.listView = getViewByID(convertView, R.id.lv_article_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PushArticleInfo articleInfo = getList().get(position);
        holder.timeTextView.setText(TimeUtils.getChatDate(getContext(), articleInfo.getPushTime()));
        /** 设置首个item的image的大小和样式 */
        int pictureWidth = HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils.dip2px(getContext(), 40);
        // Height is three fifths of the width, divided before multiplying in integer math: a 1040
        // px width gives 1040 / 5 = 208, times 3 = 624 px.
        FrameLayout.LayoutParams pictureParams = new FrameLayout.LayoutParams(pictureWidth, pictureWidth / 5 * 3);
        holder.imageView.setLayoutParams(pictureParams);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        List<NewsInfo> articleList = articleInfo.getArticleList();
        // With a null or empty article list the image, title, nested list and listeners keep
        // whatever the recycled row last held.
        if (articleList != null && articleList.size() > 0) {
            /** 首个item设置图片和标题 */
            NewsInfo firstInfo = articleList.get(0);
            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, firstInfo.getThumbImg(),
                    holder.imageView);
            holder.nameTextView.setText(firstInfo.getNewsTitle());
            // Copies the list before removing index 0, so the message's own list keeps every
            // article; with four articles the header shows the first and the nested list shows
            // three.
            List<NewsInfo> itemList = new ArrayList<>();
            itemList.addAll(articleList);
            itemList.remove(0);
            holder.listView.setAdapter(new PushItemArticleListAdapter(getContext(), itemList));

            // A new listener is created per bind so it captures this row's position rather than
            // one from an earlier use of the recycled view.
            holder.imageView.setOnClickListener(new OnSingleClickListener(position, holder.imageView));
            holder.listView.setOnItemClickListener(new OnSingleClickListener(position, holder.listView));
        }
        return convertView;
    }

    private class OnSingleClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
        private int mPosi;
        private View mView;

        public OnSingleClickListener(int position, View view) {
            this.mPosi = position;
            this.mView = view;
        }

        @Override
        public void onClick(View v) {
            // Forwards only taps whose view id is the header image, reporting -1 as the child
            // index.
            if (v.getId() == R.id.iv_article_image) {
                mListener.adapterClickListener(mPosi, -1, mView);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // The child position indexes the copied list without the first article, so nested row
            // 0 is article 1 of the message.
            mListener.adapterClickListener(mPosi, position, mView);
        }
    }

    private class ViewHolder {
        TextView timeTextView, nameTextView;
        ImageView imageView;
        HHAtMostListView listView;
    }


    /**
     * 判断当前消息是否需要显示前方时间
     *
     * @param currentPosi 当前所要显示的position
     * @return 如果是true显示否则不显示
     */
    private boolean isTimeShow(int currentPosi) {
        // Position 0 has no earlier message, so it returns before isTime reads index currentPosi -
        // 1.
        return currentPosi == 0 || !isTime(currentPosi);
    }

    /**
     * 判断两个时间的间隔是否大于三分钟
     *
     * @return true: 相差小于3分钟不显示时间 false: 相差3分钟以上显示时间
     */
    private boolean isTime(int currentPosi) {
        // 获得两个时间的毫秒时间差异
        Date date1 = HHSoftDateUtils.convertStringToDate(getList().get(currentPosi).getPushTime(), "yyyy-MM-dd");
        // Reads the previous message, so currentPosi must be at least 1.
        Date date2 = HHSoftDateUtils.convertStringToDate(getList().get(currentPosi - 1).getPushTime(), "yyyy-MM-dd");
        long diff = date1.getTime() - date2.getTime();
        // 180000 ms is three minutes; any difference up to that, including a negative one, counts
        // as close in time.
        return diff <= 180000L;
    }
}
