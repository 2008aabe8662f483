/*
 * Shows a feedback page as one list. Position 0 is a form for writing and submitting new feedback
 * with up to four picked images, and each later position shows one earlier feedback entry with its
 * images and first reply. Form state lives in the adapter rather than the holder, so rebinding
 * position 0 restores it. That state is the typed text, the picked image Uris in order, and a
 * Uri-to-string map in which a non-empty value marks an image as uploaded. The hosting activity
 * opens the image picker and the loading dialog, while the model keeps its own image list and
 * performs the submit. setFeedBack resets the form whenever a new list is set.
 */
package com.beltero.mainsdk.adapters;

import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;
import cn.norbelix.ui.mainsdk.R;

import com.bumptech.glide.Glide;
import com.elvedex.caiyundata.responses.FeedBackResponse;
import com.elvedex.common.ToastCompat;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.models.FeedBackModel;
import com.beltero.mainsdk.activitys.FeedBackActivity;
import com.beltero.mainsdk.utils.WeatherUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FeedBackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 发送的消息信息
     */
    List<FeedBackResponse> mDataList;
    Logger logger = LoggerFactory.getLogger("FeedBackAdapter");
    /**
     * Upload results keyed by picked Uri. An empty or absent value means the upload is still
     * pending, and both the submit check and the progress bars rely on this.
     */
    Map<Uri, String> mImg = new LinkedHashMap<>();
    /**
     * Picked images in pick order. Index i here drives progress bar i+1 in the form.
     */
    ArrayList<Uri> mUri = new ArrayList<Uri>();
    /**
     * Copy of the form text, kept so a rebind of position 0 does not lose what was typed.
     */
    String mInputContent = "";

    FeedBackModel mModel;
    FeedBackActivity mActivity;

    public FeedBackAdapter(FeedBackActivity activity, FeedBackModel model) {
        mModel = model;
        mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is only returned for position 0, so exactly one form holder sits at the top.
        if (viewType == 0) {
            return new FeedBackSubmitHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_back_edit, parent, false));
        } else {
            return new FeedBackHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_back_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeedBackHolder) {
            FeedBackHolder feedHolder = (FeedBackHolder) holder;
            feedHolder.bindView(position);
        } else if (holder instanceof FeedBackSubmitHolder) {
            FeedBackSubmitHolder submitHolder = (FeedBackSubmitHolder) holder;
            submitHolder.setData(position);
        }
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            // The extra row is the form, which is shown even when no feedback has loaded.
            return mDataList.size() + 1;
        }
        return 1;
    }

    public void setImgData(Map<Uri, String> images) {
        // Replaces the whole map, so the upload states set here drive the progress bars and the
        // submit check on the next bind.
        mImg = images;
        notifyDataSetChanged();
    }

    public void addPath(Uri path) {
        logger.info("addPath:{}", path);
        // Only a fallback for a null map. The Uri itself is not put into mImg here, so it counts
        // as still uploading until the map holds a value for it.
        if (mImg == null) {
            mImg = new TreeMap<>();
        }
        mUri.add(path);
        mModel.addImg(path);
        // Only the form row shows picked images, so only position 0 is rebound.
        notifyItemChanged(0);
    }

    public void setFeedBack(List<FeedBackResponse> dataList) {
        // Resets the form along with the list. Picked images, text and the model's images are all
        // cleared before everything is rebound.
        mDataList = dataList;
        mUri.clear();
        mInputContent = "";
        mModel.clearImg();
        notifyDataSetChanged();
    }

    private List<String> getFeedBackImg(String picUrls) {
        if (TextUtils.isEmpty(picUrls)) {
            return null;
        }
        try {
            // The bar is escaped because split takes a regex. "a.jpg|b.jpg" gives two entries, and
            // trailing empty pieces are dropped, so "a.jpg|" gives one.
            String[] strArray = picUrls.split("\\|");
            List<String> list = new ArrayList<>();
            list.addAll(Arrays.asList(strArray));
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getReplyTxt(String txt) {
        return getCommentTxt(txt);
    }

    private String getCommentTxt(String txt) {
        if (TextUtils.isEmpty(txt)) {
            return "";
        }
        return txt;
    }

    private void removeImg(int position) {

        // position indexes mUri. The model is told first because it needs the Uri that is still at
        // that index.
        mModel.removeImg(mUri.get(position));
        mUri.remove(position);
    }

    private void selectImg(int position) {
        // Asks for the room left out of four, measured by the upload map. With one entry in the
        // map, the picker is asked for 3 more.
        mActivity.pickImg(4 - mImg.size());
    }


    class FeedBackHolder extends RecyclerView.ViewHolder {
        /**
         * 反馈人名字
         */
        private TextView commentName;
        /**
         * 反馈内容
         */
        private TextView commentContent;
        /**
         * 反馈图片父容器
         */
        private LinearLayout commentImgContainer;
        /**
         * 反馈图片1
         */
        private ImageView commentImg1;
        /**
         * 反馈图片2
         */
        private ImageView commentImg2;
        /**
         * 反馈图片3
         */
        private ImageView commentImg3;
        /**
         * 反馈图片4
         */
        private ImageView commentImg4;
        /**
         * 反馈时间
         */
        private TextView commentTime;
        /**
         * 回复父容器
         */
        private ConstraintLayout replyContainer;
        /**
         * 回复人名称
         */
        private TextView replyName;
        /**
         * 回复时间
         */
        private TextView replyTime;
        /**
         * 回复内容
         */
        private TextView replyContent;

        public FeedBackHolder(View itemView) {
            super(itemView);
            commentName = itemView.findViewById(R.id.feedback_list_item_comment_name);
            commentContent = itemView.findViewById(R.id.feedback_list_item_comment_content);
            commentImgContainer = itemView.findViewById(R.id.feedback_list_item_image_container);
            commentImg1 = itemView.findViewById(R.id.feedback_list_item_image_view1);
            commentImg2 = itemView.findViewById(R.id.feedback_list_item_image_view2);
            commentImg3 = itemView.findViewById(R.id.feedback_list_item_image_view3);
            commentImg4 = itemView.findViewById(R.id.feedback_list_item_image_view4);
            commentTime = itemView.findViewById(R.id.feedback_list_item_comment_time);

            replyContainer = itemView.findViewById(R.id.feedback_list_item_reply_container);
            replyName = itemView.findViewById(R.id.feedback_list_item_reply_name);
            replyTime = itemView.findViewById(R.id.feedback_list_item_reply_time);
            replyContent = itemView.findViewById(R.id.feedback_list_item_reply_content);
        }

        public void bindView(int position) {
            // Position 0 is the form, so feedback entry i sits at position i + 1.
            int index = position - 1;
            if (!AppHelper.checkCollection(mDataList, index)) {
                return;
            }
            FeedBackResponse feed = mDataList.get(index);
            // The commenter name is always hidden.
            commentName.setVisibility(View.GONE);
            commentContent.setText(getCommentTxt(feed.getMsg()));
            commentTime.setText(feed.getTime() + "");
            // 图片
            List<String> imgUrls = getFeedBackImg(feed.getPicUrls());

            // Each of the four slots is shown only when the URL list has that index. With three
            // URLs the fourth slot is hidden, and URLs past the fourth are never shown. Slots are
            // set on every bind because holders are reused across rows.
            if (AppHelper.checkCollection(imgUrls)) {
                if (AppHelper.checkCollection(imgUrls, 0)) {
                    Glide.with(mActivity).load(imgUrls.get(0)).into(commentImg1);
                    commentImg1.setVisibility(View.VISIBLE);
                } else {
                    commentImg1.setVisibility(View.GONE);
                }

                if (AppHelper.checkCollection(imgUrls, 1)) {
                    Glide.with(mActivity).load(imgUrls.get(1)).into(commentImg2);
                    commentImg2.setVisibility(View.VISIBLE);
                } else {
                    commentImg2.setVisibility(View.GONE);
                }

                if (AppHelper.checkCollection(imgUrls, 2)) {
                    Glide.with(mActivity).load(imgUrls.get(2)).into(commentImg3);
                    commentImg3.setVisibility(View.VISIBLE);
                } else {
                    commentImg3.setVisibility(View.GONE);
                }

                if (AppHelper.checkCollection(imgUrls, 3)) {
                    Glide.with(mActivity).load(imgUrls.get(3)).into(commentImg4);
                    commentImg4.setVisibility(View.VISIBLE);
                } else {
                    commentImg4.setVisibility(View.GONE);
                }
                commentImgContainer.setVisibility(View.VISIBLE);
            } else {
                // With no URLs the whole container is hidden, so slot states left from a previous
                // row do not matter.
                commentImgContainer.setVisibility(View.GONE);
            }
            if (feed.getReplay() == null || feed.getReplay().size() == 0) {
                replyContainer.setVisibility(View.GONE);
            } else {
                // Only the first reply is shown, however many the entry has.
                FeedBackResponse.ReplayDTO replay = feed.getReplay().get(0);
                replyName.setText(replay.getUser() + "");
                replyTime.setText(replay.getTime() + "");
                replyContent.setText(getReplyTxt(replay.getMsg()));
                replyContainer.setVisibility(View.VISIBLE);
            }

        }
    }

    class FeedBackSubmitHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private EditText feedEdit;
        private TextView feedbackEditViewImagesTitle;
        private FrameLayout feedImgContainer;
        private BGASortableNinePhotoLayout mPhotolayout;
        private ProgressBar progress1;
        private ProgressBar progress2;
        private ProgressBar progress3;
        private ProgressBar progress4;

        private TextView feedSubmit;

        public FeedBackSubmitHolder(View view) {
            super(view);
            feedEdit = view.findViewById(R.id.feed_edit);
            feedbackEditViewImagesTitle = view.findViewById(R.id.feedback_edit_view_images_title);
            feedImgContainer = view.findViewById(R.id.feed_img_container);
            mPhotolayout = view.findViewById(R.id.snpl_moment_add_photos);
            progress1 = view.findViewById(R.id.progress1);
            progress2 = view.findViewById(R.id.progress2);
            progress3 = view.findViewById(R.id.progress3);
            progress4 = view.findViewById(R.id.progress4);
            // Tapping add opens the picker for the remaining slots, and tapping delete removes
            // that index from both mUri and the model. Taps on an existing photo and reordering do
            // nothing.
            mPhotolayout.setDelegate(new BGASortableNinePhotoLayout.Delegate() {
                @Override
                public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<Uri> models) {
                    selectImg(position);
                }

                @Override
                public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, Uri model, ArrayList<Uri> models) {

                }

                @Override
                public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, Uri model, ArrayList<Uri> models) {
                    removeImg(position);
                }

                @Override
                public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<Uri> models) {

                }
            });
            feedEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Keeps the adapter copy in step. setData writes it back into the field, which
                    // fires this again with the same text.
                    mInputContent = editable.toString();
                }
            });
            feedSubmit = view.findViewById(R.id.feed_submit);
            feedSubmit.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Checks run in order. Every picked image must have an upload value, then the text
            // must be non-empty, then it must have at least five characters. With no picked images
            // the upload check passes. "abcd" stops at the length check.
            boolean imgUploadOk = false;
            if (mUri != null && mUri.size() > 0) {
                imgUploadOk = true;
                for (Uri uri : mUri) {
                    if (TextUtils.isEmpty(mImg.get(uri))) {
                        imgUploadOk = false;
                        break;
                    }
                }
            } else {
                imgUploadOk = true;
            }
            if (!imgUploadOk) {
                ToastCompat.show("正在上传图片，请稍候");
            } else if (feedEdit.getText() == null || TextUtils.isEmpty(feedEdit.getText().toString())) {
                ToastCompat.show("请输入您的宝贵建议！");
            } else if (feedEdit.getText().toString().length() < 5) {
                ToastCompat.show("至少输入5个字");
            } else {
                // The loading dialog is shown before the model starts the submit with the typed
                // text and the device info.
                mActivity.showLoadingDialog();
                mModel.submitComment(feedEdit.getText().toString(), WeatherUtil.getFeedBackInfo());
            }
        }

        public void setData(int position) {
            // Restores the typed text from the adapter because the holder may be new or reused.
            feedEdit.setText(mInputContent);
            if (mUri == null || mUri.size() == 0) {
                mPhotolayout.setData(null);
                progress1.setVisibility(View.INVISIBLE);
                progress2.setVisibility(View.INVISIBLE);
                progress3.setVisibility(View.INVISIBLE);
                progress4.setVisibility(View.INVISIBLE);
            } else {
                // A slot's bar shows only while its Uri has no upload value. With two picked Uris
                // where only the first is uploaded, bar 1 is hidden, bar 2 is shown, and bars 3
                // and 4 are hidden.
                for (int i = 0; i < 4; i++) {
                    int visibility = android.view.View.INVISIBLE;
                    if (i < mUri.size()) {
                        Uri uri = mUri.get(i);
                        if (TextUtils.isEmpty(mImg.get(uri))) {
                            visibility = View.VISIBLE;
                        }
                    }
                    ProgressBar progress = getProgress(i);
                    if (progress != null) {
                        logger.info("progress-{} setVIsible:{}", i, visibility == View.VISIBLE ? "vis" : "inVIs");
                        progress.setVisibility(visibility);
                    }

                }
                mPhotolayout.setData(mUri);
            }

        }

        /**
         * Maps slot index 0–3 to its progress bar. Any other index gives null, which the caller
         * skips.
         */
        private ProgressBar getProgress(int position) {
            if (position == 0) {
                return progress1;
            }
            if (position == 1) {
                return progress2;
            }
            if (position == 2) {
                return progress3;
            }
            if (position == 3) {
                return progress4;
            }
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must match onCreateViewHolder, where 0 creates the form holder and anything else a
        // feedback row.
        return position == 0 ? 0 : 1;
    }


}
