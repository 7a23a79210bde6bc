/*
 * Binds each GuidePeopleListModel to one row of the guide list: photo, name, age text, an optional
 * score, advantage text, labels, the latest comment, and a line with comment and booking counts.
 * getView reuses convertView and keeps a ViewHolder as its tag, so the view lookups run only when
 * a row is first inflated. Rows are recycled, so each optional view gets its visibility set on
 * both branches. A reused row therefore never keeps the previous guide's shown or hidden state.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.module.carguide.model.GuidePeopleListModel;

import java.util.List;

class GuidePeopleListAdapter extends HHSoftBaseAdapter<GuidePeopleListModel> {

    public GuidePeopleListAdapter(Context context, List<GuidePeopleListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up views only when no recycled row is offered. The holder is stored
        // as the tag so later calls can skip this step.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.guide_item_people_list, null);
            holder = new ViewHolder();
            holder.headImageView =(ImageView)getViewByID(convertView,R.id.iv_guide_people_list_head);
            holder.nameTextView =(TextView)getViewByID(convertView,R.id.tv_guide_people_list_name);
            holder.ageTextView =(TextView)getViewByID(convertView,R.id.tv_guide_people_list_age);
            holder.scoreTextView =(TextView)getViewByID(convertView,R.id.tv_guide_people_list_score);
            holder.advantageTextView =(TextView)getViewByID(convertView,R.id.tv_guide_people_list_advantage);
            holder.lableTextView =(TextView)getViewByID(convertView,R.id.tv_guide_people_list_lable);
            holder.commentTextView =(TextView)getViewByID(convertView,R.id.tv_guide_people_list_comment);
            holder.moreTextView =(TextView)getViewByID(convertView,R.id.tv_guide_people_list_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GuidePeopleListModel model = getList().get(position);
        // Loads the service image as a rounded picture, with default_img_round as the default
        // drawable.
        HHSoftImageUtils.loadRoundImage(getContext(),R.drawable.default_img_round,model.getServiceImg(),holder.headImageView);
        holder.nameTextView.setText(model.getUserName());
        // The age text is the birthday value followed by the guide_after string.
        holder.ageTextView.setText(model.getBirthday() + getContext().getString(R.string.guide_after));
        // The score is shown only when isShowScore is true, with the average score filled into the
        // goods_score format.
        if (model.isShowScore()) {
            holder.scoreTextView.setVisibility(View.VISIBLE);
            holder.scoreTextView.setText(String.format(getContext().getString(R.string.goods_score),model.getAvgScore()));
        } else {
            holder.scoreTextView.setVisibility(View.GONE);
        }
        holder.advantageTextView.setText(model.getAdvantage());
        List<LableInfo> lableList = model.getLableList();
        // A null or empty label list hides the label view entirely.
        if (lableList != null && lableList.size() > 0) {
            holder.lableTextView.setVisibility(View.VISIBLE);
            // Each label is wrapped in double quotes, and the labels are joined with single
            // spaces. For example, labels Food and Walk give "Food" "Walk".
            String fontStr = "";
            for (LableInfo info : lableList) {
                String tempLable = "\"" + info.getLableName() + "\"";
                // The empty check lets the first label start the string without a leading space.
                if (TextUtils.isEmpty(fontStr)) {
                    fontStr = tempLable;
                } else {
                    fontStr = fontStr + " " + tempLable;
                }
            }
            holder.lableTextView.setText(fontStr);
        } else {
            holder.lableTextView.setVisibility(View.GONE);
        }
        // A null or empty latest comment hides the comment view; otherwise the view is shown with
        // that text.
        if(TextUtils.isEmpty(model.getLastCommentContent())){
            holder.commentTextView.setVisibility(View.GONE);
        }else {
            holder.commentTextView.setVisibility(View.VISIBLE);
            holder.commentTextView.setText(model.getLastCommentContent());
        }
        // The comment count and the booked count fill the format string's two placeholders, in
        // that order.
        holder.moreTextView.setText(String.format(getContext().getString(R.string.guide_format_people_more_info),model.getCommentCount(),model.getScheduledCount()));

        return convertView;
    }

    /**
     * Caches the eight views of one row so getView does not look them up again each time that row
     * is reused.
     */
    class ViewHolder {
        ImageView headImageView;
        TextView nameTextView;
        TextView ageTextView;
        TextView scoreTextView;
        TextView advantageTextView;
        TextView lableTextView;
        TextView commentTextView;
        TextView moreTextView;
    }
}
