/*
 * Turns reply-message actions into work on ReplyMsgDao, and checks the user before a reply is
 * viewed or written. Each read, delete, insert and load call wraps one DAO call in a Runnable
 * handed to submitLocalTask and returns nothing. Insert and load report back only by posting
 * ReplyMsgInsertEvent or ReplyMsgListEvent on the default EventBus. The check methods show a
 * toast, open the login or nickname screen through IMsgModuleOperateStub, and return false so the
 * caller stops. One shared instance holds the single ReplyMsgDao.
 */
package com.oblatia.message.ui.community.reply;

import android.app.Activity;
import android.content.Context;

import app.AppContextHolder;
import app.FrameworkClient;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;
import com.oblatia.app.common.support.UserInfoSupport;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.message.MessageTaskController;
import com.oblatia.message.R;
import com.oblatia.message.summer.IMsgModuleOperateStub;
import com.oblatia.message.ui.community.reply.util.ReplyMsgDao;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 *
 * 类描述：评论消息详情controller，处理相关逻辑操作
 *
 */
public class ReplyMsgDetailsController extends MessageTaskController {
	private static final String TAG = "ReplyMsgDetailsController";
	private static volatile ReplyMsgDetailsController sInstance = null;

	private ReplyMsgDao replyMsgDao;

	public static ReplyMsgDetailsController getInstance() {
		// The volatile field lets this unlocked null check see a fully built instance. The second
		// check inside the lock stops two threads from each creating one.
		if (sInstance == null) {
			synchronized (ReplyMsgDetailsController.class) {
				if (sInstance == null) {
					sInstance = new ReplyMsgDetailsController();
				}
			}
		}
		return sInstance;
	}

	private ReplyMsgDetailsController() {
		replyMsgDao = ReplyMsgDao.getInstance();
	}

	/**
	 * 标记已读
	 *
	 * @param model
	 */
	public void markAsRead(final ReplyMsgDetailsModel model) {
		submitLocalTask("ReplyMsgDetailsControllerupdateIsRead", new Runnable() {
			@Override
			public void run() {
				// Marks every reply under the model's topic as read for the current account, not
				// only this one reply.
				replyMsgDao.markTopicRead(model);
			}
		});
	}

	/**
	 * 批量标记已读
	 */
	public void markAllAsRead(final List<ReplyMsgDetailsModel> models) {
		submitLocalTask("ReplyMsgDetailsControllerupdateIsRead_s", new Runnable() {
			@Override
			public void run() {
				// The DAO skips a null list and already-read models, so only topics that hold
				// unread replies are updated.
				replyMsgDao.markReadBatch(models);
			}
		});
	}

	/**
	 * 根据原始消息标记已读
	 *
	 */
	public void markAsReadByMessage(final String message) {
		submitLocalTask("ReplyMsgDetailsControllerupdateIsRead", new Runnable() {
			@Override
			public void run() {
				// The DAO parses the raw message. An unparsable message or one of another type
				// changes nothing, and a match must fit both the topic id and the review id.
				replyMsgDao.markReadFromMessage(message);
			}
		});
	}

	/**
	 * 查看评论的检查
	 *
	 * @param ctx
	 * @param nickNameNotice
	 * @return
	 */
	public boolean checkNickNameAndJump(Context ctx, String nickNameNotice) {
		String nickName = UserInfoSupport.getInstance().getUserCircleNickName(ctx);
		// An empty nickname counts as unset: the user is sent to set one and the caller gets
		// false.
		if (StringUtils.isEmpty(nickName)) {// 为空，需要输入
			ToastUtils2.showToast(ctx, nickNameNotice);
			ProtocolInterpreter.getDefault()
					.create(IMsgModuleOperateStub.class)
					.jumpToNickNameActivity(ctx);
			return false;
		}
		return true;
	}

	/**
	 * 检查用户信息
	 *
	 * @param loginNotice
	 * @param nickNameNotice
	 * @return
	 */
	public boolean checkLoginAndNickName(String loginNotice, String nickNameNotice) {
		Context ctx = AppContextHolder.getContext();
		// Blank notices fall back to the module's string resources, so callers may pass null or
		// empty text.
		if (StringUtils.isEmpty(loginNotice)) {
			loginNotice = ctx.getString(R.string.login_if_youwant_something);
		}

		if (StringUtils.isEmpty(nickNameNotice)) {
			nickNameNotice = ctx.getString(R.string.you_need_nickname);
		}

		long userId = FrameworkClient.getInstance().getRealUserId();
		// Login is checked first. With userId 0 the login toast shows, the login screen opens,
		// false is returned, and the nickname is never read.
		if (userId <= 0) {// 未登录
			ToastUtils2.showToast(ctx, loginNotice);
			ProtocolInterpreter.getDefault()
					.create(IMsgModuleOperateStub.class)
					.jumpToLogin(ctx, false);
			return false;
		}

		String nickName = UserInfoSupport.getInstance().getUserCircleNickName(ctx);
		if (StringUtils.isEmpty(nickName)) {// 为空，需要输入
			ToastUtils2.showToast(ctx, nickNameNotice);
			ProtocolInterpreter.getDefault()
					.create(IMsgModuleOperateStub.class)
					.jumpToNickNameActivity(ctx);
			return false;
		}

		return true;
	}

	/**
	 * 根据帖子id删除数据
	 * @param topicId 帖子id
	 */
	public void deleteByTopicId(final int topicId) {
		submitLocalTask("ReplyMsgDetailsControllerdeleteData_id", new Runnable() {
			@Override
			public void run() {
				int deleteRows = replyMsgDao.deleteByTopicId(topicId);
				// Logs only when at least one row was removed, so a topic with no stored replies
				// logs nothing.
				if (deleteRows > 0) {
					Logger2.log(TAG, "deleteData success");
				}
			}
		});
	}

	/**
	 * 删除消息
	 *
	 * @param model 待删除的消息
	 */
	public void deleteData(final ReplyMsgDetailsModel model) {
		submitLocalTask("ReplyMsgDetailsControllerdeleteData", new Runnable() {
			@Override
			public void run() {
				int deleteRows = replyMsgDao.delete(model);
				if (deleteRows > 0) {
					Logger2.log(TAG, "deleteData success");
				}
			}
		});
	}

	public void ignoreTopicId(int topicId) {
	}

	/**
	 * 头像点击操作
	 *
	 * @param type 点击类型：0 正常，1 未知发布者，2 匿名，3 帐号被封禁
	 */
	public void handlePublisherClick(long publisherId, int type) {
		// Only a known publisher (id above 0) with type 0 opens the profile. Type 0 with id 0
		// falls to the else branch and does nothing, because no toast matches type 0.
		if (publisherId > 0 && type == 0) {
			ProtocolInterpreter.getDefault().create(IMsgModuleOperateStub.class)
					.jumpToPersonActivity(AppContextHolder.getContext(), publisherId, 1, "消息详情", null);
		} else {
			// The toasts for types 1 to 3 appear only when one of the two AppPackageChecker checks
			// passes. Otherwise the click is ignored.
			if (AppPackageChecker.isJingqiApp() || AppPackageChecker.isDratevioFamilyApp()) {
				if (type == 1) { // 未知出版社消息按钮提示
					ToastUtils2.showToastRes(AppContextHolder.getContext(), R.string.unknown_publisher);
				} else if (type == 2) { // 作者匿名提示
					ToastUtils2.showToast(AppContextHolder.getContext(), "作者匿名啦，小柚子也不知道TA是谁");
				} else if (type == 3) {
					// 该帐号已经被封禁了
					ToastUtils2.showToastRes(AppContextHolder.getContext(), R.string.account_had_been_banned_tips);
				}
			}
		}
	}

	/**
	 * 接到消息数据，插入并且通知UI
	 *
	 * @param message 消息
	 */
	public void insertAndPost(final String message) {
		submitLocalTask("ReplyMsgDetailsControllerinsertData", new Runnable() {
			@Override
			public void run() {
				ReplyMsgDetailsModel model = replyMsgDao.parseAndInsert(message);

				// The event is posted even when parseAndInsert returned null after bad JSON or a
				// failed insert, so subscribers must accept a null a.
				ReplyMsgInsertEvent replyMsgInsertEvent = new ReplyMsgInsertEvent();
				replyMsgInsertEvent.a = model;
				EventBus.getDefault().post(replyMsgInsertEvent);
			}
		});
	}


	/**
	 * 是否需要绑定手机过渡
	 *
	 * @param mContext
	 * @return
	 */
	public boolean isNeedBindPhone(Activity mContext) {
		return ProtocolInterpreter.getDefault().create(IMsgModuleOperateStub.class).isNeedGotoBindPhone(mContext);
	}

	/**
	 * 根据Topic id加载数据
	 *
	 * @param topicId
	 */
	public void loadByTopic(final int topicId) {
		submitLocalTask("ReplyMsgDetailsControllerselectDatas", new Runnable() {
			@Override
			public void run() {
				List<ReplyMsgDetailsModel> lst = replyMsgDao.queryByTopic(topicId);

				// queryByTopic never returns null, so items is at least an empty list.
				ReplyMsgListEvent event = new ReplyMsgListEvent();
				event.items = lst;
				EventBus.getDefault().post(event);
			}
		});

	}
}
