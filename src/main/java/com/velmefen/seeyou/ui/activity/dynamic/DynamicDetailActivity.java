/*
 * Shows one post with its comments and lets the user comment, reply, copy, delete or report. The
 * launchers pack ids and flags into an Intent; onCreate reads them, builds the views and starts
 * loadDetail. Each network call runs on a new Thread and hands its outcome to runOnUiThread, where
 * views change. The loaded model sits in dynamicDetail and is read by CommentAdapter through
 * comments(). replyTo holds the comment being answered: it is set from the intent or a comment's
 * menu, and cleared after a successful send or by showReplyInput.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.quavolix.circle.R;
import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicCommentModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicDetailModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.NewDynamicDetailModel;
import com.velmefen.seeyou.ui.activity.dynamic.publish_shoushou.PublishShuoShuoWatchLayout;
import com.velmefen.seeyou.ui.dialog.FlatActionDialog;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import org.aspectj.lang.JoinPoint;

import java.util.ArrayList;
import java.util.List;

import dynamic.DeleteCallback;

/**
 * One dynamic (a user's post) with its comments: the post on top, the comments below, and an
 * input bar to comment or reply (with the emoji panel). The poster may delete the post, others
 * report it; a comment may be replied to, copied, deleted (own) or reported. A deleted post is
 * reported to the DeleteCallback the page was opened with.
 */
public class DynamicDetailActivity extends TorneViaActivity {

    private static final String EXTRA_DYNAMIC_ID = "dynamic_id";
    private static final String EXTRA_ALLOW_OPERATE = "allow_operate";
    private static final String EXTRA_OPEN_KEYBOARD = "open_keyboard";
    private static final String EXTRA_TOPIC_ID = "topic_id";
    private static final String EXTRA_NEWS_ID = "news_id";
    private static final String EXTRA_REPLY_COMMENT = "reply_comment";

    /** The callback of the page being opened; taken over (and cleared) by that page's onCreate. */
    private static DeleteCallback pendingDeleteCallback;

    Activity activity;
    Context context;
    DynamicDetailModel dynamicDetail;
    PublishShuoShuoWatchLayout watchLayout;
    int topicId;
    final List<PhotoItem> photoList = new ArrayList<>();
    EditText commentEditText;
    ImageView photoButton;
    ImageView emojiButton;
    ConfirmDialog confirmDialog;
    ConfirmDialog alternateDialog;

    private int dynamicId;
    private int newsId;
    private boolean allowOperate;
    private boolean openKeyboard;
    private DeleteCallback deleteCallback;
    /**
     * The comment being replied to, or null when the input comments on the post itself; sendReply
     * reads it to choose between the two.
     */
    private DynamicCommentModel replyTo;
    private ListView listView;
    private CommentAdapter adapter;
    private TextView contentView;
    private LoaderImageView imageView;
    private EmojiLayout emojiLayout;

    public static void enterActivity(Context context, int dynamicId, boolean allowOperate, boolean openKeyboard,
                                     DeleteCallback callback) {
        // The callback is passed through a static field rather than the Intent, and it stays there
        // until the next onCreate of this activity takes it and clears it.
        pendingDeleteCallback = callback;
        Intent intent = intent(context, dynamicId);
        intent.putExtra(EXTRA_ALLOW_OPERATE, allowOperate);
        intent.putExtra(EXTRA_OPEN_KEYBOARD, openKeyboard);
        context.startActivity(intent);
    }

    /** Opened from a community page: the member's dynamic of the given topic and news. */
    public static void enterActivity(Context context, int memberId, int topicId, int newsId) {
        // memberId goes into the dynamic id extra, and neither flag extra is set, so onCreate
        // falls back to allowOperate true and openKeyboard false.
        Intent intent = intent(context, memberId);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        intent.putExtra(EXTRA_NEWS_ID, newsId);
        context.startActivity(intent);
    }

    /** Opens the dynamic with the input bar replying to comment. */
    public static void enterActivityNReply(Context context, int dynamicId, DynamicCommentModel comment) {
        Intent intent = intent(context, dynamicId);
        // The comment travels as a Serializable extra and is read back in onCreate with
        // getSerializableExtra; the keyboard flag makes the page open ready for typing.
        intent.putExtra(EXTRA_REPLY_COMMENT, comment);
        intent.putExtra(EXTRA_OPEN_KEYBOARD, true);
        context.startActivity(intent);
    }

    private static Intent intent(Context context, int dynamicId) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra(EXTRA_DYNAMIC_ID, dynamicId);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        // Takes over the launcher's static callback and clears it, so a page opened later without
        // one does not pick it up.
        deleteCallback = pendingDeleteCallback;
        pendingDeleteCallback = null;
        Intent intent = getIntent();
        // Missing extras default to 0 for the ids, true for allowOperate and false for
        // openKeyboard; replyTo is null when no comment was passed.
        dynamicId = intent.getIntExtra(EXTRA_DYNAMIC_ID, 0);
        topicId = intent.getIntExtra(EXTRA_TOPIC_ID, 0);
        newsId = intent.getIntExtra(EXTRA_NEWS_ID, 0);
        allowOperate = intent.getBooleanExtra(EXTRA_ALLOW_OPERATE, true);
        openKeyboard = intent.getBooleanExtra(EXTRA_OPEN_KEYBOARD, false);
        replyTo = (DynamicCommentModel) intent.getSerializableExtra(EXTRA_REPLY_COMMENT);
        // The views must exist before loadDetail, because its result is written into contentView
        // and the adapter on the UI thread.
        initViews();
        loadDetail();
    }

    private void initViews() {
        watchLayout = (PublishShuoShuoWatchLayout) findViewById(R.id.dynamic_detail_watch_layout);
        listView = (ListView) findViewById(R.id.dynamic_detail_list);
        commentEditText = (EditText) findViewById(R.id.dynamic_detail_comment_edit);
        photoButton = (ImageView) findViewById(R.id.dynamic_detail_photo_btn);
        emojiButton = (ImageView) findViewById(R.id.dynamic_detail_emoji_btn);
        emojiLayout = (EmojiLayout) findViewById(R.id.dynamic_detail_emoji_layout);
        emojiLayout.setActivity(this);
        emojiLayout.setEtContent(commentEditText);
        emojiLayout.init();

        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        // 12dp converted to pixels: for example, density 2.0 gives 24 px of padding and an image 6
        // × 24 = 144 px tall.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        contentView = new TextView(this);
        contentView.setTextSize(16);
        header.addView(contentView);
        imageView = new LoaderImageView(this);
        imageView.setVisibility(View.GONE);
        imageView.setOnClickListener(new DynamicDetailActivity$PreviewImageClickListener(this));
        header.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6 * pad));
        // The header takes list position 0, so each comment's list position is its index in
        // comments() plus 1.
        listView.addHeaderView(header);

        // Until the detail loads, comments() returns an empty list and the adapter shows no rows.
        adapter = new CommentAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DynamicDetailActivity$CommentItemClickListener(this));

        titleBarCommon.setTitle("");
        titleBarCommon.setLeftClickListener(new DynamicDetailActivity$ShareOrCloseClickListener(this));
        titleBarCommon.setRightText("···");
        titleBarCommon.setRightClickListener(new UserActionClickListener(this));

        findViewById(R.id.dynamic_detail_send_btn).setOnClickListener(new DynamicDetailActivity$ActionClickListener(this));
        emojiButton.setOnClickListener(new DynamicDetailActivity$EmojiToggleClickListener(this));
        commentEditText.setOnClickListener(new ShowPanelClickListener(this));

        confirmDialog = new ConfirmDialog((Activity) this, getString(R.string.dynamic_detail_delete_title),
                getString(R.string.dynamic_detail_delete_comment));
        // When opened to reply, the hint names the comment's author at once, before the post has
        // loaded.
        if (replyTo != null) {
            commentEditText.setHint(getString(R.string.dynamic_detail_reply_hint, replyTo.screenName));
        }
    }

    private MineMainControllerProtocol protocol() {
        // A protocol instance is fetched from the default interpreter on every call; in this class
        // it is called only from background threads.
        return ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
    }

    /** Loads the post and its comments off the main thread. */
    private void loadDetail() {
        new Thread(() -> {
            DynamicDetailModel model = null;
            try {
                // Blocking network call with the page's ids; newsId is 0 unless the page was
                // opened from a community page.
                HttpResult result = protocol().dynamicDetail(getApplicationContext(), dynamicId, newsId);
                if (result != null && result.isSuccess() && result.getResult() != null) {
                    NewDynamicDetailModel raw = JSON.parseObject(result.getResult().toString(), NewDynamicDetailModel.class);
                    // A response without comment data counts as a failure, just like an error or
                    // an exception: model stays null and the UI shows the failure toast.
                    if (raw != null && raw.comment != null) {
                        model = new DynamicDetailModel(raw);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final DynamicDetailModel loaded = model;
            // The result is passed to the main thread, because views may only be touched there.
            runOnUiThread(() -> onDetailLoaded(loaded));
        }).start();
    }

    private void onDetailLoaded(DynamicDetailModel model) {
        // The page may have closed while the request ran; in that case nothing is shown.
        if (isFinishing()) {
            return;
        }
        if (model == null) {
            Toast.makeText(this, R.string.dynamic_detail_load_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        dynamicDetail = model;
        contentView.setText(model.content);
        // Only the first image is shown, and the image view stays hidden when there is none or its
        // URL is empty.
        if (model.images != null && model.images.length > 0 && !TextUtils.isEmpty(model.images[0])) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(getApplicationContext(), imageView, model.images[0], new ImageOptions(), null);
        }
        // The post text gets at most one tap target, chosen in this order: tool_url, then
        // redirect_url, then the topic when topicId is positive. With none of these, the text is
        // not clickable.
        if (!TextUtils.isEmpty(model.tool_url)) {
            contentView.setOnClickListener(new DynamicDetailActivity$ToolUrlClickListener(this));
        } else if (!TextUtils.isEmpty(model.redirect_url)) {
            contentView.setOnClickListener(new DynamicDetailActivity$RedirectUrlClickListener(this));
        } else if (topicId > 0) {
            contentView.setOnClickListener(new DynamicDetailActivity$TopicRedirectClickListener(this));
        }
        // On a reload this redraws the list from the new model, because the adapter reads
        // dynamicDetail through comments().
        adapter.notifyDataSetChanged();
        // The keyboard opens only after a successful load, not in onCreate; after a failed load it
        // stays closed.
        if (openKeyboard || replyTo != null) {
            showInputPanel(true);
        }
    }

    List<DynamicCommentModel> comments() {
        // Returns a new empty list when nothing is loaded, so a removal on it changes nothing;
        // otherwise it returns the model's own list, which deleteComment edits in place.
        return dynamicDetail == null || dynamicDetail.commentModels == null
                ? new ArrayList<DynamicCommentModel>() : dynamicDetail.commentModels;
    }

    /** Sends the input as a comment on the post, or as a reply to the chosen comment. */
    void sendReply() {
        final String content = commentEditText.getText().toString().trim();
        // Text that is empty or only whitespace, or a post that has not loaded yet, sends nothing.
        if (TextUtils.isEmpty(content) || dynamicDetail == null) {
            return;
        }
        // replyTo is copied before the thread starts, so the target stays fixed even if the user
        // picks another comment while the request runs.
        final DynamicCommentModel target = replyTo;
        new Thread(() -> {
            HttpResult result = null;
            try {
                // For a reply, the target's user id and screen name are passed with the flag true;
                // for a comment on the post they are 0, "" and false.
                result = protocol().dynamicComment(getApplicationContext(), content, 0,
                        target == null ? 0 : target.userId, dynamicId,
                        target == null ? "" : target.screenName, "", target != null, 0, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            final boolean ok = result != null && result.isSuccess();
            runOnUiThread(() -> {
                if (ok) {
                    // On success the input is cleared, the reply target is reset and the whole
                    // detail is reloaded so the new comment appears; on failure the typed text is
                    // kept.
                    commentEditText.setText("");
                    replyTo = null;
                    commentEditText.setHint("");
                    loadDetail();
                } else {
                    Toast.makeText(this, R.string.dynamic_detail_load_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    /** Shows or hides the emoji panel; keyboardHidden tells that the soft keyboard is down. */
    void setEmojiPanelVisible(boolean visible, boolean keyboardHidden) {
        watchLayout.setShowEmojiPanel(visible);
        if (visible) {
            emojiLayout.showEmojiView();
        } else {
            emojiLayout.hideEmojiView();
        }
    }

    /** Focuses the input (and brings the keyboard) to comment. */
    void showInputPanel(boolean showKeyboard) {
        commentEditText.requestFocus();
        if (showKeyboard) {
            setEmojiPanelVisible(false, false);
            com.oblatia.sdk.core.DeviceUtils2.showSoftKeyboard(this, commentEditText);
        }
    }

    /** Back to commenting on the post itself. */
    void showReplyInput() {
        replyTo = null;
        commentEditText.setHint("");
        showInputPanel(true);
    }

    void openPersonalPage(long userId) {
        PersonalActivity.toPersonalIntent(this, userId, 0, null);
    }

    /** The actions on a comment: reply on a tap, then delete (own), copy or report. */
    void showCommentOptions(DynamicCommentModel comment, int position) {
        // Tapping a comment makes it the reply target and sets the hint, even when the menu below
        // cannot then be shown.
        replyTo = comment;
        commentEditText.setHint(getString(R.string.dynamic_detail_reply_hint, comment.screenName));
        // own is passed twice to the dialog, once negated, to choose between the author's options
        // and other users' options.
        boolean own = comment.userId == currentUserId();
        // The menu sits over the comment's text, which must be on screen.
        View row = listView.getChildAt(position + 1 - listView.getFirstVisiblePosition());
        View anchor = row == null ? null : row.findViewById(R.id.dynamic_detail_comment_content);
        if (anchor == null) {
            return;
        }
        new FlatActionDialog(this, anchor, 0, !own, true, false, own,
                new CommentMenuListener(this, comment)).show();
    }

    private long currentUserId() {
        return com.velmefen.seeyou.ui.activity.user.controller.UserController.getInstance().getUserId(getApplicationContext());
    }

    void deleteComment(final int commentId) {
        new Thread(() -> {
            HttpResult result = null;
            try {
                result = protocol().dynamicDeleteComment(getApplicationContext(), dynamicId, commentId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final boolean ok = result != null && result.isSuccess();
            runOnUiThread(() -> {
                if (ok) {
                    // Removes the first comment with that id from the loaded list in place, then
                    // redraws; on failure the list stays unchanged and no message is shown.
                    List<DynamicCommentModel> list = comments();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).id == commentId) {
                            list.remove(i);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }).start();
    }

    /** Reports a user's content (a comment, or the post when commentId is the post's id). */
    void complainDetail(long userId, int commentId) {
        // The report runs on its own thread; its response is not read and nothing on screen
        // follows.
        new Thread(() -> {
            try {
                protocol().complainDeleteDetail(getApplicationContext(), 1, userId, -1, commentId, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Does nothing when the clipboard service or the text is null; otherwise it copies the
        // text and confirms with a toast.
        if (clipboard != null && text != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("comment", text));
            Toast.makeText(this, R.string.dynamic_detail_copied, Toast.LENGTH_SHORT).show();
        }
    }

    /** The poster deletes the post; the opener hears of it and the page closes. */
    void showDeleteDynamicMenu() {
        // A page opened with allowOperate false shows no delete confirmation.
        if (!allowOperate) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog((Activity) this, getString(R.string.dynamic_detail_delete_title),
                getString(R.string.dynamic_detail_delete_dynamic));
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                new Thread(() -> {
                    HttpResult result = null;
                    try {
                        // Sends the loaded post's type together with its id.
                        result = protocol().deleteDynamic(getApplicationContext(), dynamicDetail.type, dynamicId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final boolean ok = result != null && result.isSuccess();
                    runOnUiThread(() -> {
                        if (ok) {
                            // The callback receives the post's id before the page closes; on
                            // failure the page stays open and no message is shown.
                            if (deleteCallback != null) {
                                deleteCallback.onDeleted(dynamicId);
                            }
                            finish();
                        }
                    });
                }).start();
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.show();
    }

    /** Others report the post. */
    void showReportMenu() {
        alternateDialog = new ConfirmDialog((Activity) this, getString(R.string.Seeyou_Mine_DynamicDetailActivity_string_2),
                getString(R.string.dynamic_detail_report_dynamic));
        alternateDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                // The post's own id goes where complainDetail takes a comment id, which is how the
                // whole post is reported rather than a single comment.
                complainDetail(dynamicDetail.usrId, dynamicId);
            }

            @Override
            public void onCancle() {
            }
        });
        alternateDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With the callback dropped, a delete that completes after destruction no longer reaches
        // the opener; the null check before onDeleted covers this case.
        deleteCallback = null;
    }

    /** Click body run through the click aspect: the send button sends, others open the input. */
    static final void handleViewClick(DynamicDetailActivity activity, View view, JoinPoint joinPoint) {
        // Only the send button sends; any other view handled here focuses the input and opens the
        // keyboard.
        if (view != null && view.getId() == R.id.dynamic_detail_send_btn) {
            activity.sendReply();
        } else {
            activity.showInputPanel(true);
        }
    }

    /** Share body run through the share aspect. */
    static final Object prepareShare(DynamicDetailActivity activity, SocialService service, Activity target, JoinPoint joinPoint) {
        // Returns whatever the share service prepares for target; activity and joinPoint are not
        // read.
        return service.prepare(target);
    }

    static final Object resolveSystemServiceFirst(DynamicDetailActivity activity, DynamicDetailActivity target, String name, JoinPoint joinPoint) {
        // Both resolvers ask target, not activity, for the named system service.
        return target.getSystemService(name);
    }

    static final Object resolveSystemServiceSecond(DynamicDetailActivity activity, DynamicDetailActivity target, String name, JoinPoint joinPoint) {
        return target.getSystemService(name);
    }

    /** The comments of the post: author, the user replied to, text and time. */
    static class CommentAdapter extends BaseAdapter {
        final DynamicDetailActivity owner;
        /**
         * owner and activity refer to the same page.
         */
        final DynamicDetailActivity activity;

        CommentAdapter(DynamicDetailActivity owner) {
            this.owner = owner;
            this.activity = owner;
        }

        @Override
        public int getCount() {
            // Count and items are read through comments() each time, so the list follows whichever
            // model is loaded at that moment.
            return owner.comments().size();
        }

        @Override
        public DynamicCommentModel getItem(int position) {
            return owner.comments().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The comment's own id serves as the row id.
            return getItem(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; each field shown below is set again on every
            // bind, so no text from the previous comment remains visible.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_detail_comment, parent, false);
            DynamicCommentModel comment = getItem(position);
            TextView user = (TextView) view.findViewById(R.id.dynamic_detail_comment_user);
            TextView replyTo = (TextView) view.findViewById(R.id.dynamic_detail_comment_reply_to);
            TextView content = (TextView) view.findViewById(R.id.dynamic_detail_comment_content);
            TextView time = (TextView) view.findViewById(R.id.dynamic_detail_comment_time);
            user.setText(comment.screenName);
            user.setOnClickListener(new DynamicDetailActivity$CommentAdapter$CommentUserClickListener(this, comment));
            // The "@name" line appears only on a reply to someone; it is hidden on a comment made
            // on the post.
            if (TextUtils.isEmpty(comment.toScreenName)) {
                replyTo.setVisibility(View.GONE);
            } else {
                replyTo.setVisibility(View.VISIBLE);
                replyTo.setText("@" + comment.toScreenName);
                replyTo.setOnClickListener(new DynamicDetailActivity$CommentAdapter$CommentUserClickListener2(this, comment));
            }
            content.setText(comment.content);
            // The text's listener receives the adapter position, which does not count the list
            // header.
            content.setOnClickListener(new AdapterLinkClickListener(this, comment, position));
            time.setText(comment.createTime);
            return view;
        }
    }
}
