/*
 * Singleton facade that runs IM work (connecting, logging in, heartbeats, sending, and local
 * database reads and writes) on one background HandlerThread, delegating to an INettyApi
 * implementation, DBManager and TableDomainConversation. Results travel back through
 * ResultCallback, whose onCallback and onFail post to a main-looper Handler, so listeners usually
 * run on the UI thread. Connection state lives in mConnectionStatus and changes only through the
 * inner listener or disconnect. Incoming chat responses become NMMessage objects, are stored when
 * they are of type 3 and carry a key name, and are announced through EventBus.
 */
package com.zenvirix.netty.imlib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.huachat.module.domain.model.DomainConversation;
import com.zenvirix.huachat.module.domain.model.DomainQuestionInfoModel;
import com.zenvirix.netty.db.DBManager;
import com.zenvirix.netty.dbtable.TableDomainConversation;
import com.zenvirix.netty.manager.NettyConnectionManager;
import com.zenvirix.netty.message.HuaChatBusinessMessage;
import com.zenvirix.netty.message.Message;
import com.zenvirix.netty.message.NMMessage;
import com.zenvirix.netty.message.NettyMessageUtils;
import com.zenvirix.netty.message.body.NMDomainServiceMessageBody;
import com.zenvirix.netty.model.Event;
import com.zenvirix.netty.model.LoginInfo;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.utils.MessageUtils;
import com.zenvirix.smack.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NettyIMClient {

	private static final String TAG = "NettyIMClient";

	/**
	 * Static because the static nested ResultCallback posts through it. It is assigned only in the
	 * constructor, so the client instance must exist before any callback delivers a result.
	 */
	private static Handler mHandler;

	/**
	 * The holder class defers creating the instance until getInstance first touches it, and class
	 * initialization makes that creation happen once across threads.
	 */
	private static class SingletonHolder {
		static NettyIMClient mInstance = new NettyIMClient();
	}

	public static NettyIMClient getInstance() {
		return SingletonHolder.mInstance;
	}

	private INettyApi mXmppApi;
	private Handler mWorkHandler;

	/**
	 * Each construction starts its own worker thread and replaces the shared main-thread handler;
	 * getInstance always returns the one holder instance.
	 */
	public NettyIMClient() {
		mHandler = new Handler(Looper.getMainLooper());

		// A single HandlerThread runs posted tasks one at a time in posting order, so later work
		// can rely on earlier inserts having finished.
		HandlerThread workThread = new HandlerThread("NETTYIM_WORK");
		workThread.start();
		mWorkHandler = new Handler(workThread.getLooper());

		mXmppApi = new NettyApiImpl();
	}

	/**
	 * 初始化 Netty IM Client。
	 */
	public static void init(Context context) {
		// Rejects a null context. In any process other than the one named after the package, it
		// only logs a warning and returns.
		if(context == null) {
			throw new IllegalArgumentException("Context exception");
		}

		String curProcessName = SystemUtils.getCurProcessName(context);
		String packName = context.getPackageName();

		if (curProcessName == null || packName == null || !packName.equals(curProcessName)) {
			HHSoftLogUtils.w(TAG, "Init. Current process : " + curProcessName );
			return;
		}
	}

	private DisconnectRunnable mDisconnectRunnable;
	/**
	 * Starts as DISCONNECTED. ConnectionLinstener.onChanged and disconnect write it, and connect
	 * and disconnect read it to choose a branch.
	 */
	private ConnectionStatusListener.ConnectionStatus mConnectionStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
	
	private ConnectionStatusListener mConnectionListener = new ConnectionLinstener();

	/**
	 * When already CONNECTED, the call is refused with NETTY_RE_CONNECTION, calling onError
	 * directly on the caller's thread rather than posting it. Otherwise status becomes CONNECTING
	 * at once, before the worker starts, so a logout arriving meanwhile takes the disconnect
	 * branch. connect never sets CONNECTED itself. On success it logs in with no callback, so a
	 * login failure shows up only as status DISCONNECTED, while the caller's callback receives the
	 * connection result.
	 */
	public synchronized void connect(final LoginInfo loginInfo, final ResultCallback callback) {
		HHSoftLogUtils.i("xiao","connect=="+mConnectionStatus);
		if (mXmppApi == null) {
			if(callback != null) {
				callback.onFail(ErrorCode.UNKNOWN);
			}
			return;
		}

		if (mConnectionStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
			if (null != callback) { //xmpp connection is connected
				callback.onError(ErrorCode.NETTY_RE_CONNECTION);
			}
			return;
		}

		if(mConnectionListener != null)
			mConnectionListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTING);

		mWorkHandler.post(new Runnable() {

			@Override
			public void run() {
				mXmppApi.createNettyConnection(new ResultCallback() {
					@Override
					public void onSuccess(Object object) {
						// A logout requested during CONNECTING left its runnable here, and queuing
						// it again makes the disconnect run after the connection now exists.
						// DisconnectRunnable clears the field when it runs.
						if(mDisconnectRunnable != null) {
							mWorkHandler.post(mDisconnectRunnable);
						}

						login(loginInfo,null);

						if(callback != null) {
							callback.onCallback(object);
						}
					}

					// Failure returns status to DISCONNECTED and drops any pending disconnect,
					// since there is no connection left to close.
					@Override
					public void onError(ErrorCode errorCode) {
						if(mConnectionListener != null)
							mConnectionListener.onChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
						if(mDisconnectRunnable != null) {
							mDisconnectRunnable = null;
						}
						if(callback != null) {
							callback.onFail(errorCode);
						}
					}
				});
			}
		});
	}
	//登录
	public synchronized void login(final LoginInfo loginInfo, final ResultCallback callback) {
		// Unlike connect, login neither checks nor changes status before posting. Only a failed
		// login moves status to DISCONNECTED, and that happens after the caller's callback is
		// notified.
		if (mXmppApi == null) {
			if(callback != null) {
				callback.onFail(ErrorCode.UNKNOWN);
			}
			return;
		}

		mWorkHandler.post(new Runnable() {
			@Override
			public void run() {
				mXmppApi.login(loginInfo, new ResultCallback() {
					@Override
					public void onSuccess(Object object) {
						if(callback != null) {
							callback.onCallback(object);
						}
					}

					@Override
					public void onError(ErrorCode errorCode) {
						if(callback != null) {
							callback.onFail(errorCode);
						}
						if(mConnectionListener != null)
							mConnectionListener.onChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
					}
				});

			}
		});
	}

	/**
	 * Relays a heartbeat for loginName on the worker thread. A missing API object fails with
	 * UNKNOWN, posted to the main thread like every onFail.
	 */
	public synchronized void sendHeartBeatMessage(final String loginName, final ResultCallback callback){
		if (mXmppApi == null) {
			if(callback != null) {
				callback.onFail(ErrorCode.UNKNOWN);
			}
			return;
		}
		mWorkHandler.post(new Runnable() {
			@Override
			public void run() {
				mXmppApi.sendHeartBeatMessage(loginName, new ResultCallback() {
					@Override
					public void onSuccess(Object object) {
						if(callback != null) {
							callback.onCallback(object);
						}
					}

					@Override
					public void onError(ErrorCode errorCode) {
						if(callback != null) {
							callback.onFail(errorCode);
						}
					}
				});

			}
		});
	}
	/**
	 * Same relay pattern as the heartbeat: the worker thread makes the call, and both outcomes are
	 * reposted to the main thread through the callback.
	 */
	public synchronized void sendDomainInitMessage(final String domainId, final String loginName, final ResultCallback callback){
		if (mXmppApi == null) {
			if(callback != null) {
				callback.onFail(ErrorCode.UNKNOWN);
			}
			return;
		}
		mWorkHandler.post(new Runnable() {
			@Override
			public void run() {
				mXmppApi.sendDomainInitMessage(domainId,loginName, new ResultCallback() {
					@Override
					public void onSuccess(Object object) {
						if(callback != null) {
							callback.onCallback(object);
						}
					}

					@Override
					public void onError(ErrorCode errorCode) {
						if(callback != null) {
							callback.onFail(errorCode);
						}
					}
				});

			}
		});
	}

	/**
	 * Send all message.
	 */
	public synchronized void sendMessage(final HuaChatBusinessMessage.HuaChatRequestMessage message, final ResultCallback callback) {
		// Sends a request message that is already built. sendMessageForNetty builds such a request
		// from an NMMessage and ends in the same API call.
		if (mXmppApi == null) {
			if(callback != null) {
				callback.onFail(ErrorCode.UNKNOWN);
			}
			return;
		}

		mWorkHandler.post(new Runnable() {
			@Override
			public void run() {
				mXmppApi.sendMessage(message, new ResultCallback() {
					@Override
					public void onSuccess(Object object) {
						if(callback != null) {
							callback.onCallback(object);
						}
					}

					@Override
					public void onError(ErrorCode errorCode) {
						if(callback != null) {
							callback.onFail(errorCode);
						}
					}
				});

			}
		});
	}


	/**
	 * Reads a page of stored messages for friend on the worker thread. friend, lastKey and size go
	 * to DBManager unchanged, and the list it returns is delivered as is.
	 */
	public void getChatMessageList(final String friend, final int lastKey, final int size,
								   final ResultCallback<List<NMMessage>> callback) {

		mWorkHandler.post(new Runnable() {
			@Override
			public void run() {

				if (mXmppApi == null) {
					if (callback != null) {
						callback.onFail(ErrorCode.NETTY_CONNECTION_ERROR);
					}
					return;
				}

				List<NMMessage> result = DBManager.getInstance().getChatMessageList(friend, lastKey, size);
				if(callback != null) {
					callback.onCallback(result);
				}
			}
		});
	}

	/**
	 * A keyID below zero marks a message not yet stored. Example: keyID -1 is inserted first and
	 * the database assigns id 42. The message becomes keyID 42, is marked SENDING, is reported
	 * through onAttached, and only then is sent. A message with keyID 0 or more is resent
	 * directly, without onAttached and without changing its send state. A null message fails at
	 * once with PARAMETER_ERROR on the caller's thread.
	 */
	public void sendMessage(final NMMessage message, final ISendMessageCallBack callback) {
		if(message != null) {
			// Adapts the internal send callback to ISendMessageCallBack, turning ErrorCode into
			// its int code. Failures reach it about 100 ms late because
			// NettySendStanzaCallback.onFail delays them.
			final NettySendStanzaCallback cb = new NettySendStanzaCallback() {
				@Override
				public void onSuccess(NMMessage entity) {
					if(null != callback) {
						callback.onSuccess(entity);
					}
				}

				@Override
				public void onError(NMMessage entity, ErrorCode errorCode) {
					if(null != callback) {
						callback.onError(entity, errorCode.getCode());
					}
				}
			};

			ResultCallback dbCallback = new ResultCallback<NMMessage>() {
				@Override
				public void onSuccess(NMMessage newEntity) {
					// Runs on the main thread, because insertSendMessage delivers through
					// onCallback. The state is set before sendMessageForNetty posts the send back
					// to the worker thread.
					newEntity.setSendState(NMMessage.SendStatus.SENDING);
					if (null != callback) {
						callback.onAttached(newEntity);
					}
					sendMessageForNetty(newEntity, cb);
				}

				@Override
				public void onError(ErrorCode errorCode) {
					if(null != callback) {
						// A failed insert has no stored entity to report, so null is passed along
						// with the int code.
						callback.onError(null, errorCode.code);
					}
				}
			};

			if(message.getKeyID() < 0) {
				insertSendMessage(message, dbCallback);
			} else {
				sendMessageForNetty(message, cb);
			}
		} else {
			if (null != callback) {
				callback.onError(null, ErrorCode.PARAMETER_ERROR.code);
			}
		}
	}

	/**
	 * Converts an NMMessage into a text request on the worker thread. The body must be an
	 * NMDomainServiceMessageBody, since it is cast without a check. Auto-service messages map to
	 * type "1" and others to "2", and the timestamp is created fresh at send time rather than
	 * taken from the message. Both outcomes hand back the original NMMessage, and failures arrive
	 * through the delayed onFail.
	 */
	public void sendMessageForNetty(final NMMessage message, final NettySendStanzaCallback callback) {
		if(message != null) {
			mWorkHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mXmppApi == null) {
						if(callback != null) {
							callback.onFail(message, ErrorCode.NETTY_CONNECTION_ERROR);
						}
						return;
					}

					DomainQuestionInfoModel model = new DomainQuestionInfoModel(message.isAutoService() ? "1" : "2");
					model.setMsgBody(((NMDomainServiceMessageBody)message.getBody()).getContent());
					model.setMsgTime(MessageUtils.createMessageTime());
					model.setUserName(message.getSenderUserName());
					HuaChatBusinessMessage.HuaChatRequestMessage requestMessage = NettyMessageUtils.createTextMessage(message.getTargetId(),message.getSenderLoginName(),model);
					mXmppApi.sendMessage(requestMessage, new ResultCallback() {
						@Override
						public void onSuccess(Object object) {
							if(callback != null) {
								callback.onSuccess(message);
							}
						}

						@Override
						public void onError(ErrorCode errorCode) {
							if(callback != null) {
								callback.onFail(message, errorCode);
							}
						}
					});
				}
			});
		} else {
			// Null input calls onError directly on the caller's thread with a null message,
			// skipping the main-thread hop.
			if (callback != null) {
				callback.onError(message, ErrorCode.PARAMETER_ERROR);
			}
		}
	}

	/**
	 * Stores an outgoing message on the worker thread and writes the database id back into it as
	 * its keyID. A negative id counts as failure and is reported as NETTY_CONNECTION_ERROR. The
	 * long id is cast to int, so ids beyond int range would wrap.
	 */
	public void insertSendMessage(final NMMessage message, final ResultCallback callback) {
		mWorkHandler.post(new Runnable() {
			@Override
			public void run() {

				if (mXmppApi == null) {
					if(callback != null) {
						callback.onFail(ErrorCode.NETTY_CONNECTION_ERROR);
					}
					return;
				}

				NMMessage result;
				long id = DBManager.getInstance().insertSendMessage(message);
				if(id >= 0) {
					result = message;
					message.setKeyID((int)id);
					if(callback != null) {
						callback.onCallback(result);
					}
				} else {
					if (callback != null) {
						callback.onFail(ErrorCode.NETTY_CONNECTION_ERROR);
					}
				}
			}
		});
	}

	/**
	 * 处理收到的消息
	 * @param respMessage
	 * @param callback
	 */
	public void saveDomainReceiveMessage(final HuaChatBusinessMessage.HuaChatResponseMessage respMessage,final ResultCallback callback) {
		// Parses a server response and acts on its header msgType. A missing API object returns
		// with no callback. Type 1 posts the init event straight from the worker thread, while the
		// other cases hop to the main thread first. Type 2 builds a message flagged true and never
		// stores it. Type 3 is stored only when it has a key name and is flagged false either way.
		// Type 4 posts two article events and calls no callback. Any other type does nothing.
		mWorkHandler.post(new Runnable() {
			@Override
			public void run() {

				if (mXmppApi == null) {
					return;
				}

				// The header type is passed as a string, so msgType 3 becomes "3". A null parse
				// result fails with PARAMETER_ERROR.
				Message message = new Message().obtain("3",""+respMessage.getRespHeader().getMsgType(),respMessage.getRespBody().getBody());
				if(message == null){
					if (callback != null) {
						callback.onFail(ErrorCode.PARAMETER_ERROR);
					}
					return;
				}

				int  msgType = respMessage.getRespHeader().getMsgType();
				HHSoftLogUtils.i(TAG,"msgType=="+msgType);

				switch (msgType){
					case 1://初始化
						EventBus.getDefault().post(new Event.DomainInitEvent(respMessage.getRespHeader().getToSessionId(),respMessage.getRespHeader().getSessionId(),message.getBody()));
						break;
					case 2:
					case 3:
						NMMessage receiveMessage = new NMMessage().createReceiveMessage(NMMessage.MessageType.SERVICE,message.getBody());
						// The key fields of the parsed message become the conversation target, and
						// the response's toSessionId becomes the sender login name.
						receiveMessage.setTargetId(message.getKeyId());
						receiveMessage.setTargetName(message.getKeyName());
						receiveMessage.setTargetHead(message.getKeyImg());
						receiveMessage.setSenderLoginName(respMessage.getRespHeader().getToSessionId());
						if(2 == msgType){
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Event.OnReceiveMessageEvent event = new Event.OnReceiveMessageEvent(true, receiveMessage);
									EventBus.getDefault().post(event);
								}
							});
							if(callback != null) {
								callback.onCallback(receiveMessage);
							}
						}else if(3 == msgType){
							if (TextUtils.isEmpty(message.getKeyName())) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Event.OnReceiveMessageEvent event = new Event.OnReceiveMessageEvent(false, receiveMessage);
										EventBus.getDefault().post(event);
									}
								});
								if(callback != null) {
									callback.onCallback(receiveMessage);
								}
							}else{
								// A negative id from the insert means the database write failed.
								// The message then gets no event, and the callback gets DB_ERROR.
								long id = DBManager.getInstance().insertReceiveMessage(receiveMessage);
								if (id >= 0) {
									receiveMessage.setKeyID((int) id);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Event.OnReceiveMessageEvent event = new Event.OnReceiveMessageEvent(false, receiveMessage);
											EventBus.getDefault().post(event);
										}
									});
									if (callback != null) {
										callback.onCallback(receiveMessage);
									}
								} else {
									if (callback != null) {
										callback.onFail(ErrorCode.DB_ERROR);
									}
								}
							}
						}
						break;
					case 4://文章列表

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								EventBus.getDefault().post(new Event.DomainInitArticleEvent(respMessage.getRespHeader().getToSessionId(),message.getKeyId(),message.getBody()));
								EventBus.getDefault().post(new Event.DomainArticleEvent(respMessage.getRespHeader().getToSessionId(),message));
							}
						});
						break;
				}
			}
		});
	}
	/**
	 * 存储之前收到的消息
	 * @param respMessage
	 * @param callback
	 */
	public void saveOfflineReceiveMessage(final HuaChatBusinessMessage.HuaChatResponseMessage respMessage,final ResultCallback callback) {
		// Stores a batch of earlier messages, keeping only entries of type "3" with a non-empty
		// key name, grouped by keyId. Example: five entries, three kept under keys A (two) and B
		// (one), give the map {A: 2 messages, B: 1}. The Bundle holds count 5, because count is
		// the size of the whole parsed list, and the time taken from the fifth entry. A null or
		// empty list, or a failed insert, reports DB_ERROR.
		mWorkHandler.post(new Runnable() {
			@Override
			public void run() {
				HHSoftLogUtils.i(TAG,"saveOfflineReceiveMessage=="+respMessage.getRespHeader().getToSessionId());
				if (mXmppApi == null) {
					if(callback != null) {
						callback.onFail(ErrorCode.DB_ERROR);
					}
					return;
				}

				List<Message> list = new Message().obtainOfflineList(respMessage.getRespBody().getBody());
				Map<String, List<NMMessage>> offlineMessageMap = new HashMap<>();
				if(list != null&& list.size() > 0){
					boolean result;
					List<NMMessage> messageList = new ArrayList<>();
					for(int i = 0 ; i < list.size() ; ++i){
						Message message = list.get(i);
						if("3".equals(message.getMessageType())&&!TextUtils.isEmpty(message.getKeyName())){
							NMMessage receiveMessage = new NMMessage().obtainOfflineMessage(message);
							receiveMessage.setSenderLoginName(respMessage.getRespHeader().getToSessionId());
							messageList.add(receiveMessage);
							// Grouping by keyId lets the offline event hand each conversation its
							// own list, in list order.
							if (offlineMessageMap.containsKey(message.getKeyId())) {
								offlineMessageMap.get(message.getKeyId()).add(receiveMessage);
							} else {
								List<NMMessage> singleList = new ArrayList<>();
								singleList.add(receiveMessage);
								offlineMessageMap.put(message.getKeyId(), singleList);
							}
						}
					}
					// All kept messages go to the database in one call, and the event fires only
					// if that call returns true.
					result = DBManager.getInstance().insertOfflineReceiveMessage(messageList);
					if (result) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								EventBus.getDefault().post(new Event.OnReceiveOfflineMessageEvent(offlineMessageMap));
							}
						});
						Bundle bundle = new Bundle();
						bundle.putInt("count", list.size());
						bundle.putString("time", list.get(list.size()-1).getMessageTime());
						if(callback != null) {
							callback.onCallback(bundle);
						}
					} else {
						if(callback != null) {
							callback.onFail(ErrorCode.DB_ERROR);
						}
					}
				}else {
					if(callback != null) {
						callback.onFail(ErrorCode.DB_ERROR);
					}
				}
			}
		});
	}
	/*************************************DB*******************************************************/
	public void getDomainConversationList(final ResultCallback<List<DomainConversation>> callback) {

		// Loads the stored conversations on the worker thread and delivers the list on the main
		// thread.
		mWorkHandler.post(new Runnable() {
			@Override
			public void run() {

				if (mXmppApi == null) {
					if(callback != null) {
						callback.onFail(ErrorCode.NETTY_CONNECTION_ERROR);
					}
					return;
				}

				List<DomainConversation> result = DBManager.getInstance().getDomainConversationList();
				if(callback != null) {
					callback.onCallback(result);
				}
			}
		});
	}

	public void deleteDomainConversation(final String domain, final ResultCallback<Boolean> callback) {

		mWorkHandler.post(new Runnable() {
			@Override
			public void run() {

				if (mXmppApi == null) {
					if(callback != null) {
						callback.onFail(ErrorCode.NETTY_CONNECTION_ERROR);
					}
					return;
				}

				// A false result still goes to onSuccess, so callers must check the Boolean. The
				// delete event is posted only when the delete reports true.
				boolean result = DBManager.getInstance().deleteConversation(domain);
				if(result) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							EventBus.getDefault().post(new Event.ConversationDeleteEvent(domain));
						}
					});
				}

				if(callback != null) {
					callback.onCallback(result);
				}
			}
		});
	}

	public void clearMessageUnreadStatus(final String friend, final ResultCallback callback) {
		mWorkHandler.post(new Runnable() {
			@Override
			public void run() {

				if (mXmppApi == null) {
					if(callback != null) {
						callback.onFail(ErrorCode.NETTY_CONNECTION_ERROR);
					}
					return;
				}

				// As with delete, the unread event fires only on true, while the callback always
				// gets the result through onSuccess.
				boolean result = DBManager.getInstance().clearMessageUnreadStatus(friend);
				if(result) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							EventBus.getDefault().post(new Event.ConversationUnreadEvent(friend));
						}
					});
				}

				if(callback != null) {
					callback.onCallback(result);
				}
			}
		});
	}

	public void getConversation(final String targetId, final ResultCallback<DomainConversation> callback) {
		mWorkHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mXmppApi == null) {
					if(callback != null) {
						callback.onFail(ErrorCode.NETTY_CONNECTION_ERROR);
					}
					return;
				}
				// Whatever the table returns for targetId is passed to onSuccess without a null
				// check.
				DomainConversation conversation = TableDomainConversation.getInstance().getConversation(0,targetId);
				if(callback != null) {
					callback.onCallback(conversation);
				}
			}
		});
	}

	/**
	 * A successful save never calls the callback. Only a missing API object or a null target model
	 * reports an error, and the null-model case reports it directly on the caller's thread.
	 */
	public void saveTextMessageDraft(final TransferParaModel targetModel, final String content, final ResultCallback callback){
		if (targetModel != null) {
			mWorkHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mXmppApi == null) {
						if (callback != null) {
							callback.onFail(ErrorCode.NETTY_CONNECTION_ERROR);
						}
						return;
					}
					TableDomainConversation.getInstance().saveTextMessageDraft(0, targetModel, content);
				}
			});
		} else {
			if (null != callback) {
				callback.onError(ErrorCode.PARAMETER_ERROR);
			}
		}
	}

	/**
	 * Logs out by disconnecting the current connection.
	 */
	public void logout(LoginInfo loginInfo) {
		// Logout only disconnects and does not change status itself.
		disconnect(loginInfo);
	}

	private void disconnect(LoginInfo loginInfo) {
		if(mWorkHandler != null) {
			// CONNECTED or CONNECTING queues a disconnect and keeps a reference, so connect can
			// queue it again once a pending connection exists. NETWORK_UNAVAILABLE is set straight
			// to DISCONNECTED with nothing to close, and DISCONNECTED is left alone.
			if(mConnectionStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED
					|| mConnectionStatus == ConnectionStatusListener.ConnectionStatus.CONNECTING) {
                mDisconnectRunnable = new DisconnectRunnable(loginInfo);
				mWorkHandler.post(mDisconnectRunnable);
			} else if(mConnectionStatus != ConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
				mConnectionStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
			}
		}
	}

	/**
	 * Posts to the main-looper handler, so EventBus posts made through here start on the UI
	 * thread.
	 */
	private void runOnUiThread(Runnable runnable) {
		mHandler.post(runnable);
	}

	/**
	 * The only job of this listener is to record the status it receives.
	 */
	private class ConnectionLinstener implements ConnectionStatusListener {

		@Override
		public void onChanged(ConnectionStatus status) {
			mConnectionStatus = status;
		}
	}

	/**
	 * Closes the connection for its login info through NettyConnectionManager, then clears
	 * mDisconnectRunnable so a later successful connect does not queue it again. If the API object
	 * is missing, it logs and leaves the field set.
	 */
	private class DisconnectRunnable implements Runnable {
		private LoginInfo loginInfo;
		public DisconnectRunnable(LoginInfo loginInfo){
			this.loginInfo = loginInfo;
		}
		@Override
		public void run() {
			if(mXmppApi == null) {
				HHSoftLogUtils.e(TAG, "DisconnectRunnable mLibHandler is null!");
				return;
			}
			NettyConnectionManager.getInstance().disconnect(loginInfo);
			mDisconnectRunnable = null;
		}
	}

	/**
	 * The one public method here that can set CONNECTED, which connect never sets itself.
	 */
	public void onConnectStatusChange(ConnectionStatusListener.ConnectionStatus status) {
		if(null != mConnectionListener) {
			mConnectionListener.onChanged(status);
		}
	}
	public ConnectionStatusListener.ConnectionStatus getConnectionStatus(){
		return mConnectionStatus;
	}

	/**
	 * Error codes delivered to callbacks. The int codes let ResultCallback.onFail(int) map numbers
	 * back to constants.
	 */
	public enum ErrorCode{
		NETWORK_ERROR(-4, "the network anomaly"),
		PARAMETER_ERROR(-3, "the parameter is error."),
		DB_ERROR(-2,"the database is error"),
		UNKNOWN(-1, "unknown"),
		NETTY_DISCONNECT(0, "netty connection is null or is not connected"),
		NETTY_CONNECTION_ERROR(1, "xmpp connection is null or is not connected"),
		NETTY_RE_CONNECTION(2, "xmpp connection is connected");

		private int code;
		private String msg;

		ErrorCode(int code, String msg) {
			this.code = code;
			this.msg = msg;
		}

		public int getCode() {
			return code;
		}

		public String getMsg() {
			return msg;
		}

		/**
		 * Linear search by code, an overload beside the enum's built-in valueOf(String). Example:
		 * -2 gives DB_ERROR, while 7 matches nothing, is logged, and gives UNKNOWN.
		 */
		public static ErrorCode valueOf(int errorCode) {
			for(ErrorCode code : ErrorCode.values()) {
				if(errorCode == code.getCode()) {
					return code;
				}
			}
			HHSoftLogUtils.i(TAG,"valueOf,ErrorCode:"+errorCode);
			return UNKNOWN;
		}
	}

	/**
	 * 连接状态监听器
	 */
	public interface ConnectionStatusListener {
		/**
		 * Implementations receive each new status; ConnectionLinstener stores it in
		 * mConnectionStatus.
		 */
		void onChanged(ConnectionStatus connectionStatus);

		enum ConnectionStatus {
			NETWORK_UNAVAILABLE(-1, "Network is unavailable."),
			CONNECTED(0, "Connect Success."),
			CONNECTING(1, "Connecting"),
			DISCONNECTED(2, "Disconnected");

			private int code;
			private String msg;

			ConnectionStatus(int code, String msg) {
				this.code = code;
				this.msg = msg;
			}
		}
	}

	/**
	 * 通用的异步调用回调。
	 */
	public static abstract class ResultCallback<T> {

		/**
		 * These package-private delivery methods post to the main-looper handler, so onSuccess and
		 * onError run on the UI thread when reached through them. Code that calls onError directly
		 * runs it on its own thread. onFail(int) first maps the number through ErrorCode.valueOf.
		 */
		void onFail(final int errorCode) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onError(ErrorCode.valueOf(errorCode));
				}
			});
		}

		void onFail(final ErrorCode errorCode) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onError(errorCode);
				}
			});
		}

		void onCallback(final T t) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onSuccess(t);
				}
			});
		}

		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	/**
	 * Send callback that carries the message along with the outcome. onFail(entity, code) waits
	 * 100 ms before calling onError, and the int passed to onCallback is ignored. The one-argument
	 * onError is empty, so onFail(ErrorCode) on this type has no visible effect; only the
	 * two-argument form reports failures.
	 */
	public static abstract class NettySendStanzaCallback extends ResultCallback<NMMessage> {
		void onCallback(final NMMessage msg, int success) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onSuccess(msg);
				}
			});
		}

		void onFail(final NMMessage entity, final ErrorCode errorCode) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onError(entity, errorCode);
				}
			}, 100);
		}

		@Override
		public abstract void onSuccess(NMMessage message);

		@Override
		public void onError(ErrorCode errorCode) {}

		public abstract void onError(NMMessage message, ErrorCode errorCode);
	}
}
