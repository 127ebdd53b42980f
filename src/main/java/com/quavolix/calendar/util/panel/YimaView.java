/*
 * Drives the calendar panel row that records whether a period started or ended on the selected
 * day, through an icon, a title and a switch. Display state is computed in TaskGroupHelper tasks:
 * onExcute works off the views and returns a value, and onFinish applies that value to the icon,
 * title and switch. A toggle enters onCheckChanged, which picks a handler from the day's conflict
 * status or from where the day falls relative to the ended and later periods. Most handlers show
 * an ovulation prompt first, then write through PeriodManager and SummaryPeriodDaysManager3 in a
 * background task, and then refresh, post events and show popups. The switchOn and periodStarted
 * fields set in onCheckChanged are read later by the event, popup and statistics methods, so they
 * must be set before those run.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;
import app.event2.CodedEvent;
import app.event2.ExplainEvent;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.HeHuController;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.controller.ManualOvulationController.OvulationCallback;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.mananger.analysis.PeriodAnalysisManager;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.ExplainEventModel;
import com.quavolix.calendar.model.PeriodAnalysisModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.periodreport.controller.PeriodReportController2;
import com.quavolix.calendar.periodreport.controller.PeriodReportEntranceManager;
import com.quavolix.calendar.procotol.InviteCommentImp;
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager3;
import com.quavolix.calendar.sync.SynchroController;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.DateFormatUtil;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.ICalendarModuleOperateStub;
import com.quavolix.calendar.util.panel.guidepop.AnalysisGuidePopupHelper;
import com.quavolix.calendar.util.panel.guidepop.CalendarItemType;
import com.quavolix.calendar.view.calendar.QuavoLixSwitch;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.RecordCRType;
import com.quavolix.crsdk.model.RecordLoveType;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog.ConfirmDialogListener;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.PeriodType;

/**  经期开始结束view */
public class YimaView extends BasePanelView {
	/**
	 * Day threshold used by every handler to decide whether the selected day joins an existing
	 * period or starts a separate one. It is a public mutable static, so a change affects all
	 * instances.
	 */
	public static int SAME_PERIOD_GAP = 5;//间隔天数
    private RelativeLayout panelLayout;
    ImageView iconView;
    TextView titleView;
    private QuavoLixSwitch switchView;
    /**
     * Last value seen by onCheckChanged. setSwitchOn and setSwitchOff do not update it, so it
     * reflects the user's toggle rather than the switch's current look.
     */
    private boolean switchOn = false;
    Context context;
    /**
     * Both labels are resolved once when the class loads. The code compares the title text against
     * them to tell the two states apart, so the title must only ever be set to one of these
     * values.
     */
    public static final String LABEL_ONGOING = DynamicLangController.getPluginString(R.string.calendar_YimaView_string_1);
    public static final String LABEL_ENDED = DynamicLangController.getPluginString(R.string.calendar_YimaView_string_2);
    /**
     * The default of 14 is replaced in the constructor, and again on event 1004, by getDuration().
     * Handlers use it as the upper bound on day distances before they reject a change as too long.
     */
    public int cycleLength = 14;// 周期长度
    private CalendarController calendarController = CalendarController.getInstance();
    /**
     * Captured from the title at toggle time, before any handler rewrites the title. Together with
     * switchOn it picks one of the four record types.
     */
    private boolean periodStarted; // 是否为月经开始
    /**
     * Set from the switch value on every toggle and cleared by notifyDataChanged after the invite
     * is shown. As a result, at most one invite appears per toggle-on.
     */
    private boolean needInviteComment; // 是否需要评论
    public YimaView(Context context) {
        super(context);
        this.context = context;
        // cycleLength is read before initViews, so it is already set for any later handler.
        // Callers rely on this constructor to inflate the views that every other method
        // dereferences.
        cycleLength = getPeriodManager().getDuration();
        initViews();
    }

    /** 刷新状态 */
    private void refreshPeriodState() {
        // Looks up the conflict status in the background and packs two flags: params[0] picks the
        // ongoing label over the ended label, and params[1] turns the switch on. Status -1 gives
        // ongoing with the switch on. Status 1 gives ended with the switch off when the period
        // still runs past now and its end is not set, and ended with the switch on otherwise.
        // Status 0, or any other value, leaves both flags false: ended with the switch off.
        TaskGroupHelper.addTask(mContext, new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
            	boolean[] params = new boolean[2];
                int status = getPeriodManager().getConflictStatus(mCalendarModel);
                if (status == -1) {
                	params[0] = true;
                	params[1] = true;
                } else if (status == 1) {
                    PeriodModel p = getPeriodManager().findPeriodAt(mCalendar);
                    // Compares the end with the current instant rather than the current day, so a
                    // period ending later today still counts as unfinished.
                    if(p.getEndCalendar().after(Calendar.getInstance())&&!getPeriodManager().isEndSet()){
                    	params[0] = false;
                    	params[1] = false;
                    }else{
                    	params[0] = false;
                    	params[1] = true;
                    }
                } else if (status == 0) {
                	params[0] = false;
                	params[1] = false;
                }
                return params;
            }

            @Override
            public void onFinish(Object result) {
            	boolean[] params = (boolean[]) result;
            	// The length check ensures both flags exist before they are indexed. The icon is
            	// reset on every successful refresh.
            	if(params!=null&&params.length==2){
            		iconView.setImageResource(R.drawable.record_icon_yuejing);
            		titleView.setText(params[0] ? LABEL_ONGOING : LABEL_ENDED);
            		if(params[1])
            			setSwitchOn();
            		else
            			setSwitchOff();
            	}
            }
        });

    }

    /** 通知经期周期报告 */
    private void openPeriodReport() {
        // Acts only when the selected day falls after the latest period start and the switch is
        // checked. The report refreshes only while the title shows the ongoing label.
        if (isAfterLatestPeriodStart && switchView.isChecked()) {
            if (titleView.getText().equals(LABEL_ONGOING)) {
                PeriodCycleReportController.getInstance().refreshReport();
            } else {
                titleView.getText().equals(LABEL_ENDED);
            }
        }
    }

    /** 设置日期改变 */
    private void checkPeriodRange() {
    	// Handles switching off the first period. It only rewrites data when the selected day
    	// equals that period's end and today is less than cycleLength days past its start. Every
    	// other case shows the same dialog, whose cancel turns the switch back on.
    	int duration = getPeriodManager().getPeriodLength(); //获取经期时长
    	Calendar calendarStart = getPeriodManager().getFirstStart();
    	Calendar calendarEnd = getPeriodManager().getFirstEnd();
    	if (calendarStart != null && calendarEnd != null) {
    		if (CalendarHelper.isSameDay(calendarEnd, mCalendar)) {//判断当前所选日期是否跟结束日期一致
        		int startCount = CalendarHelper.daysBetween(calendarStart, Calendar.getInstance());
        		int endCount = CalendarHelper.daysBetween(calendarEnd, Calendar.getInstance());
        		Logger2.info("panelHelper","---startCount--->:"+startCount+"---endCount--->"+endCount+"--->duration:"+duration);
        		// Example with duration 5 and cycleLength 28. If startCount is 3, then 3 < 5, and
        		// the new end becomes start plus 4 days. If startCount is 8 and endCount is 2, the
        		// old end is pushed forward 2 days.
        		if (startCount < cycleLength) { //判断今天距开始时间是否小于cycleLength
        			final Calendar calendarNewEnd; //新结束日期
        			if (startCount < duration) { //小于经期时长时 开始时间加经期时长为新结束日期
        				calendarNewEnd = (Calendar) calendarStart.clone();
        				// Subtracting one keeps both ends inclusive. A 5-day duration spans the
        				// start day plus 4 more.
        				calendarNewEnd.add(Calendar.DAY_OF_YEAR, duration - 1);
        			} else {//否则结束日期加上结束日期到今天的天数为新结束日期
        				calendarNewEnd = (Calendar) calendarEnd.clone();
        				Logger2.info("panelHelper","---calendarNewEnd--->:"+calendarNewEnd.getTime().toLocaleString());
        				calendarNewEnd.add(Calendar.DAY_OF_YEAR,endCount);
        				Logger2.info("panelHelper","---calendarNewEnd--->:"+calendarNewEnd.getTime().toLocaleString());
        			}
        			// Protocol used by every prompt in this class. onExecute supplies the record
        			// time between the period bounds, onDo commits the change in a background
        			// task, and cancel restores the switch because the user aborted.
        			ManualOvulationController.getInstance().showOvulationPrompt(mActivity,
    						false, new OvulationCallback() {
    							public void onDo(boolean isAdd) {
    								TaskGroupHelper.addTaskForCalendarIoMsg(context, true, "", new TaskGroupHelper.TaskCallback() {

    									@Override
    									public Object onExcute() {
    										// The current period is removed first so the range can
    										// be rewritten from the same start. When
    										// updatePeriodRange reports failure, the summary falls
    										// back to ending the period today.
    										deleteCurrentPeriod();//删除当前的
    										PeriodManager pm = getPeriodManager();
    										boolean res = pm.updatePeriodRange(calendarStart, calendarNewEnd, calendarEnd, true, true);
    										if (!res) {
    											SummaryPeriodDaysManager3.Companion.getInstance().endPeriodToday();
    										}
    										return null;
    									}

    									@Override
    									public void onFinish(Object result) {
    										// After the end is moved, the switch is shown off and
    										// then the shared refresh, BI and record-event steps
    										// run.
    										setSwitchOff();
    										refreshAfterChange();
    										postRecordEvent();
    									}
    								});
    							}

    							public void cancel() {
    								setSwitchOn();
    							}

    							public Object onExecute() {
    								long period_head_start = calendarStart.getTimeInMillis();
    								long period_head_end = calendarNewEnd.getTimeInMillis();
    					        	return ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(period_head_start, period_head_end);
    							}

    						});

        		} else {
        			// This dialog, and the identical ones in the next two branches, cover three
        			// cases: today is too far from the start, the selected day is not the first
        			// period's end, or no first period exists.
        			String period_end = DynamicLangController.getPluginString(R.string.calenar_end_1);
        			showDialog(mActivity, DynamicLangController.getPluginString(R.string.calendar_YimaView_string_7),
        					period_end,new OnCancelListener() {

								@Override
								public void onCancel(DialogInterface arg0) {
									setSwitchOn();
								}
							});
        		}

    		} else {
    			String period_end = DynamicLangController.getPluginString(R.string.calenar_end_1);
    			showDialog(mActivity, DynamicLangController.getPluginString(R.string.calendar_YimaView_string_7),
    					period_end, new OnCancelListener() {

							@Override
							public void onCancel(DialogInterface arg0) {
								setSwitchOn();
							}
						});
    		}

		} else {
			String period_end = DynamicLangController.getPluginString(R.string.calenar_end_1);
			showDialog(mActivity, DynamicLangController.getPluginString(R.string.calendar_YimaView_string_7),
					period_end, new OnCancelListener() {

						@Override
						public void onCancel(DialogInterface arg0) {
							setSwitchOn();
						}
					});
		}
    }


    /** 处理选中日期在一次经期之前的情况 */
    private void handleFuturePeriod(PeriodModel nextPeriod) {
        // Runs when a later period exists but no ended period precedes the selected day. Example
        // with duration 5: the next period runs from day 10 to day 14, so timeInterval is 4.
        // Selecting day 3 gives timeInterval2 = 11, and 11 - 5 - 4 = 2 < 5, so the day is close
        // enough to offer moving that period's start. Selecting day 0 gives 14 - 5 - 4 = 5, which
        // is not below the gap, so a new standalone period is created instead.
        try {
            int timeInterval = CalendarHelper.daysBetween(nextPeriod.getStartCalendar(), nextPeriod.getEndCalendar());
            int duration = getPeriodManager().getPeriodLength();
            int timeInterval2 = CalendarHelper.daysBetween(mCalendar, nextPeriod.getEndCalendar());
            if (timeInterval2 - duration - timeInterval < SAME_PERIOD_GAP) {//mCalendar表示选中日期   nextPeriod为当前选中日期那月之后那次月经
				 // Within the close case, the selected day must also be within cycleLength - 1
				 // days of the next period's end. Otherwise the too-long dialog appears, and
				 // dismissing it switches off.
				 if (timeInterval2 <= cycleLength - 1) {
                    String start = DateFormatUtil.formatDate(nextPeriod.getStartCalendar());
                    String end = DateFormatUtil.formatDate(mCalendar);
                    String tip = String.format(DynamicLangController.getPluginString(R.string.calendar_YimaView_string_10), start, end);
                    ConfirmDialog dialog = new ConfirmDialog(mActivity, DynamicLangController.getPluginString(R.string.calendar_YimaView_string_7), tip);
                    dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.calendar_YimaView_string_11));
                    dialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.calendar_YimaView_string_12));
                    dialog.setOnClickListener(new ConfirmDialogListener() {
                        @Override
                        public void onOk() {
                            // The dialog answer arrives later, so the inputs are checked again
                            // before anything is written.
                            if (mCalendar == null || nextPeriod == null || nextPeriod.getEndCalendar() == null) {
                                return;
                            }
                            ManualOvulationController.getInstance().showOvulationPrompt(mActivity,
                    				false, new OvulationCallback() {
                    						public void onDo(boolean isAdd) {
												TaskGroupHelper.addTaskForCalendarIoMsg(context, true, "", new TaskGroupHelper.TaskCallback() {

													@Override
													public Object onExcute() {
			                    						// Moves the next period's start back to the selected
			                    						// day. The summary is then updated with a model
			                    						// running from the selected day to the unchanged
			                    						// end.
			                    						savePeriodModel(nextPeriod);//保存mCalendar日期到那次经期结束日期
														PeriodModel first = new PeriodModel(mCalendar, nextPeriod.getEndCalendar());
														SummaryPeriodDaysManager3.Companion.getInstance().updatePeriod(first, false);
														return null;
													}

													@Override
													public void onFinish(Object result) {
														// UI steps run after the write: popup, icon, ongoing
														// label, report refresh, switch on, guide, shared
														// refresh, and start-date popup.
														showPopup(0, mCalendarModel.record);
														iconView.setImageResource(R.drawable.record_icon_yuejing);
														titleView.setText(LABEL_ONGOING);
														showExplainAndRefreshGuide();
														setSwitchOn();
														showExplainGuide();
														refreshAfterChange();
														showPeriodStartPopup();
													}
												});
                    						}

                    						public void cancel() {
                    							setSwitchOff();
                    						}

                    						public Object onExecute() {
                    							long period_head_start = mCalendar.getTimeInMillis();
                    							long period_head_end = nextPeriod
                    									.getEndCalendar()
                    									.getTimeInMillis();
                    				        	return ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(period_head_start, period_head_end);
                    						}

                    					});

                        }

                        @Override
                        public void onCancle() {
                            setSwitchOff();
                        }
                    });

                    dialog.show();
                } else {
                	showDialog(mActivity, DynamicLangController.getPluginString(R.string.calendar_YimaView_string_7),
                			DynamicLangController.getPluginString(R.string.priod_too_long), new OnCancelListener() {

								@Override
								public void onCancel(DialogInterface arg0) {
									setSwitchOff();
								}
							});
                }

            } else {
                // Far from the next period: a period of default length starting on the selected
                // day is created. onExecute checks for records across that same default window.
                ManualOvulationController.getInstance().showOvulationPrompt(mActivity,
        				false, new OvulationCallback() {
        						public void onDo(boolean isAdd) {
									TaskGroupHelper.addTaskForCalendarIoMsg(context, true, "", new TaskGroupHelper.TaskCallback() {

										@Override
										public Object onExcute() {
											PeriodModel period = createPeriodModel();
											SummaryPeriodDaysManager3.Companion.getInstance().updatePeriod(period, true);
											return null;
										}

										@Override
										public void onFinish(Object result) {
											iconView.setImageResource(R.drawable.record_icon_yuejing);
											titleView.setText(LABEL_ONGOING);
											setSwitchOn();
											refreshAfterChange();
											showPeriodStartPopup();
											showRecordPopup();
											postRecordEvent();
										}
									});
        						}

        						public void cancel() {
        							setSwitchOff();
        						}

        						public Object onExecute() {
        							// The window end is the selected day plus duration minus one,
        							// the same range that createPeriodModel later stores.
        							int duration = getPeriodManager().getPeriodLength();// 经期总长度
        							Calendar addEnd = (Calendar) mCalendar.clone();
        							addEnd.add(Calendar.DAY_OF_YEAR, duration - 1);
        							long period_head_start = mCalendar.getTimeInMillis();
        							long period_head_end = addEnd.getTimeInMillis();
        				        	return ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(period_head_start, period_head_end);
        						}

        					});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 处理当前日期在一次经期开始之后的情况 */
    private void handlePeriodAfterStart(PeriodModel period) {
        // Runs when an ended period precedes the selected day and no later one exists. Example
        // with a period from day 0 to day 4 and cycleLength 28: selecting day 7 gives 3 <= 5 and 7
        // < 28, so the end extends to day 7. Selecting day 12 gives 8 > 5, so a new period starts.
        // A day within the gap of the end but at least cycleLength past the start falls to the
        // too-long dialog.
        try {

            int timeInterval = CalendarHelper.daysBetween(period.getEndCalendar(), mCalendar);//最近的一次上月经结束到mCalendar的天数
            int timeInterval2 = CalendarHelper.daysBetween(period.getStartCalendar(), mCalendar);//mCalendar到最近上月经那月经开始时间的天数
            Logger2.info("panelHelper", "获取日期间隔为："+timeInterval2);
            if (timeInterval <= SAME_PERIOD_GAP && timeInterval2 < cycleLength) { //距上次经期结束不超过间隔天数且在周期内
            	ManualOvulationController.getInstance().showOvulationPrompt(mActivity,
        				false, new OvulationCallback() {
        						public void onDo(boolean isAdd) {
									TaskGroupHelper.addTaskForCalendarIoMsg(context, true, "", new TaskGroupHelper.TaskCallback() {

										@Override
										public Object onExcute() {
											PeriodManager pm = getPeriodManager();
											// The end is moved in PeriodManager first, and the
											// summary is then told of the new end through a model
											// spanning the original start to the selected day.
											pm.setPeriodEnd(mCalendar, period, true);
											PeriodModel first = new PeriodModel(period.getStartCalendar(), mCalendar);
											SummaryPeriodDaysManager3.Companion.getInstance().changePeriodEnd(false, first);
											return null;
										}

										@Override
										public void onFinish(Object result) {
											iconView.setImageResource(R.drawable.record_icon_yuejing);
											// This branch closes the period, so the title becomes
											// the ended label and the four error analyses are
											// checked afterwards.
											titleView.setText(LABEL_ENDED);
											setSwitchOn();
											showExplainGuide();
											refreshAfterChange();
											checkPeriodErrors();
											showRecordPopup();
											postRecordEvent();
										}
									});
        						}

        						public void cancel() {
        							setSwitchOff();
        						}

        						public Object onExecute() {
        							// The record lookup covers the whole extended period, from the
        							// original start through the selected day.
        							long period_head_start = period
        									.getStartCalendar()
        									.getTimeInMillis();
        							long period_head_end = mCalendar
        									.getTimeInMillis();
        				        	return ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(period_head_start, period_head_end);
        						}

        					});

            } else if (timeInterval > SAME_PERIOD_GAP) {
            	// The explain event is posted as soon as this branch is chosen, before the user
            	// answers the prompt.
            	postExplainEvent();
            	ManualOvulationController.getInstance().showOvulationPrompt(mActivity,
        				false, new OvulationCallback() {
        						public void onDo(boolean isAdd) {
									TaskGroupHelper.addTaskForCalendarIoMsg(context, true, "", new TaskGroupHelper.TaskCallback() {

										@Override
										public Object onExcute() {
											PeriodModel period1 = createPeriodModel();
											SummaryPeriodDaysManager3.Companion.getInstance().updatePeriod(period1, true);
											return null;
										}

										@Override
										public void onFinish(Object result) {
											iconView.setImageResource(R.drawable.record_icon_yuejing);
											titleView.setText(LABEL_ONGOING);
											setSwitchOn();
											showExplainGuide();
											refreshAfterChange();
											showPeriodStartPopup();
											showRecordPopup();
											postRecordEvent();
										}
									});
        						}

        						public void cancel() {
        							setSwitchOff();
        						}

        						public Object onExecute() {
        							int duration = getPeriodManager().getPeriodLength();// 经期总长度
        							Calendar addEnd = (Calendar) mCalendar.clone();
        							addEnd.add(Calendar.DAY_OF_YEAR, duration - 1);
        							long period_head_start = mCalendar.getTimeInMillis();
        							long period_head_end = addEnd.getTimeInMillis();
        				        	return ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(period_head_start, period_head_end);
        						}

        					});
            }else{
            	// Reached only when the day is within the gap of the last end but at least
            	// cycleLength days after its start.
            	showDialog(mActivity, DynamicLangController.getPluginString(R.string.calendar_YimaView_string_7),
                        DynamicLangController.getPluginString(R.string.priod_too_long), new OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								setSwitchOff();
							}
						});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** 处理当前日期在两个月经开始之间的情况 */
    private void handleBetweenPeriods(PeriodModel prevPeriod, PeriodModel afterPeriod) {
        // Runs when periods exist both before and after the selected day. Branches are tried in
        // order: a new standalone period, moving the next start back, extending the previous end,
        // refusing when both neighbours are close, and otherwise the too-long dialog. Example with
        // duration 5, previous period days 0–4, next period days 30–34, selecting day 15:
        // timeInterval is 11, timeInterval3 is 19, and 19 - 5 - 4 = 10 >= 5, so the first branch
        // creates days 15–19.
        try {
            int duration = getPeriodManager().getPeriodLength();
            int timeInterval = CalendarHelper.daysBetween(prevPeriod.getEndCalendar(), mCalendar);//上次经期结束到mCalendar（当前选中日期）的天数
            int timeInterval2 = CalendarHelper.daysBetween(prevPeriod.getStartCalendar(), mCalendar);//mCalendar到最近上月经那月经开始时间的天数
            int afterPeriodLength = CalendarHelper.daysBetween(afterPeriod.getStartCalendar(), afterPeriod.getEndCalendar());//之后那次月经开始到结束的天数
            int timeInterval3 = CalendarHelper.daysBetween(mCalendar, afterPeriod.getEndCalendar());//mCalendar(当前选中日期)到之后那次月经结束时间的天数
            int timeInterval4 = CalendarHelper.daysBetween(mCalendar, afterPeriod.getStartCalendar());//mCalendar(当前选中日期)到之后那次月经开始时间的天数
            // Needs room on both sides: more than the gap after the previous end, and enough days
            // before the next end to fit a default-length period plus the gap.
            if (timeInterval > SAME_PERIOD_GAP && timeInterval3 - duration - afterPeriodLength >= SAME_PERIOD_GAP) {
            	ManualOvulationController.getInstance().showOvulationPrompt(mActivity,
        				false, new OvulationCallback() {
        						public void onDo(boolean isAdd) {
									TaskGroupHelper.addTaskForCalendarIoMsg(context, true, "", new TaskGroupHelper.TaskCallback() {

										@Override
										public Object onExcute() {
											PeriodModel period2 = createPeriodModel();
											SummaryPeriodDaysManager3.Companion.getInstance().updatePeriod(period2, true);
											return null;
										}

										@Override
										public void onFinish(Object result) {
											iconView.setImageResource(R.drawable.record_icon_yuejing);
											titleView.setText(LABEL_ONGOING);
											setSwitchOn();
											showExplainGuide();
											refreshAfterChange();
											showPeriodStartPopup();
											showRecordPopup();
											postRecordEvent();
										}
									});
        						}

        						public void cancel() {
        							setSwitchOff();
        						}

        						public Object onExecute() {
        							int duration = getPeriodManager().getPeriodLength();// 经期总长度
        							Calendar addEnd = (Calendar) mCalendar.clone();
        							addEnd.add(Calendar.DAY_OF_YEAR, duration - 1);
        							long period_head_start = mCalendar.getTimeInMillis();
        							long period_head_end = addEnd.getTimeInMillis();
        				        	return ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(period_head_start, period_head_end);
        						}

        					});
            } else if (timeInterval > SAME_PERIOD_GAP && timeInterval3 < cycleLength) {
            	//当前选中点到下一次月经经期开始
                com.quavolix.intl.DateFormatUtil.Helper formatter = com.quavolix.intl.DateFormatUtil.Helper;
                String start = formatter.formatMonthDayLocalized(afterPeriod.getStartCalendar());
                String end = formatter.formatMonthDayLocalized(mCalendar);
                String tip = String.format(DynamicLangController.getPluginString(R.string.calendar_YimaView_string_10), start, end);
                ConfirmDialog dialog = new ConfirmDialog(mActivity, DynamicLangController.getPluginString(R.string.calendar_YimaView_string_7), tip);
                dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.calendar_YimaView_string_11));
                dialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.calendar_YimaView_string_12));
                dialog.setOnClickListener(new ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        // The confirm callback runs later, so the inputs are checked again before
                        // writing.
                        if (mCalendar == null || afterPeriod == null || afterPeriod.getEndCalendar() == null) {
                            return;
                        }

                            ManualOvulationController.getInstance().showOvulationPrompt(mActivity,
                    				false, new OvulationCallback() {
                    						public void onDo(boolean isAdd) {
												TaskGroupHelper.addTaskForCalendarIoMsg(context, true, "", new TaskGroupHelper.TaskCallback() {

													@Override
													public Object onExcute() {
			                    						// Moves the later period's start to the selected
			                    						// day, then updates the summary with the span from
			                    						// the selected day to the unchanged end.
			                    						savePeriodModel(afterPeriod);
														PeriodModel period3 = new PeriodModel(mCalendar, afterPeriod.getEndCalendar());
														SummaryPeriodDaysManager3.Companion.getInstance().updatePeriod(period3, false);
														return null;
													}

													@Override
													public void onFinish(Object result) {
														iconView.setImageResource(R.drawable.record_icon_yuejing);
														titleView.setText(LABEL_ONGOING);
														showExplainAndRefreshGuide();
														showExplainGuide();
														setSwitchOn();
														refreshAfterChange();
														showPeriodStartPopup();
													}
												});
                    						}

                    						public void cancel() {
                    							setSwitchOff();
                    						}

                    						public Object onExecute() {
                    							long period_head_start = mCalendar.getTimeInMillis();
                    							long period_head_end = afterPeriod
                    									.getEndCalendar()
                    									.getTimeInMillis();
                    				        	return ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(period_head_start, period_head_end);
                    						}

                    					});

                        }

                    @Override
                    public void onCancle() {
                        setSwitchOff();
                    }
                });

                dialog.show();

            } else if (timeInterval4 > SAME_PERIOD_GAP  && timeInterval2 < cycleLength - 1) {//往前
            	ManualOvulationController.getInstance().showOvulationPrompt(mActivity,
        				false, new OvulationCallback() {
        						public void onDo(boolean isAdd) {
									TaskGroupHelper.addTaskForCalendarIoMsg(context, true, "", new TaskGroupHelper.TaskCallback() {

										@Override
										public Object onExcute() {
											PeriodManager pm = getPeriodManager();
											// Writes the new end to PeriodManager before telling
											// the summary, which receives the span from the
											// previous start to the selected day.
											pm.setPeriodEnd(mCalendar, prevPeriod, true);
											PeriodModel period4 = new PeriodModel(prevPeriod.getStartCalendar(), mCalendar);
											SummaryPeriodDaysManager3.Companion.getInstance().changePeriodEnd(false, period4);
											return null;
										}

										@Override
										public void onFinish(Object result) {
											iconView.setImageResource(R.drawable.record_icon_yuejing);
											titleView.setText(LABEL_ONGOING);
											setSwitchOn();
											showExplainGuide();
											refreshAfterChange();
											showPeriodStartPopup();
											postRecordEvent();
										}
									});
        						}

        						public void cancel() {
        							setSwitchOff();
        						}

        						public Object onExecute() {
        							long period_head_start = prevPeriod
        									.getStartCalendar()
        									.getTimeInMillis();
        							long period_head_end = mCalendar
        									.getTimeInMillis();
        				        	return ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(period_head_start, period_head_end);
        						}

        					});

            } else if (timeInterval <= SAME_PERIOD_GAP && timeInterval4 <= SAME_PERIOD_GAP) {//能同时满足这两个条件
                // The day sits within the gap of both the previous end and the next start, so
                // neither period can grow without touching the other. Dismissing the dialog
                // switches off.
                showDialog(mActivity, DynamicLangController.getPluginString(R.string.calendar_YimaView_string_7),
                        DynamicLangController.getPluginString(R.string.calendar_YimaView_string_13), new OnCancelListener() {

            				@Override
            				public void onCancel(DialogInterface arg0) {
            					setSwitchOff();
            				}
            			});
                return;
            } else {
                // Every remaining combination is treated as too long. Dismissing the dialog
                // switches off.
                showDialog(mActivity, DynamicLangController.getPluginString(R.string.calendar_YimaView_string_7),
                		DynamicLangController.getPluginString(R.string.priod_too_long), new OnCancelListener() {

            				@Override
            				public void onCancel(DialogInterface arg0) {
            					setSwitchOff();
            				}
            			});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 明确选项经期开始 */
    private void confirmPeriodStart() {
    	// Used when no period exists before or after the selected day. A default-length period is
    	// created from that day.
    	ManualOvulationController.getInstance().showOvulationPrompt(mActivity,
				false, new OvulationCallback() {
						public void onDo(boolean isAdd) {
							TaskGroupHelper.addTaskForCalendarIoMsg(context, true, "", new TaskGroupHelper.TaskCallback() {

								@Override
								public Object onExcute() {
									PeriodModel period5 = createPeriodModel();
									SummaryPeriodDaysManager3.Companion.getInstance().updatePeriod(period5, true);
									return null;
								}

								@Override
								public void onFinish(Object result) {
									iconView.setImageResource(R.drawable.record_icon_yuejing);
									titleView.setText(LABEL_ONGOING);
                                    // The start explanation only appears for a day other than
                                    // today.
                                    if (mCalendarModel != null && !DateUtils.isSameDay(Calendar.getInstance(),mCalendarModel.calendar)){
                                        showExplain(2);
                                    }
									setSwitchOn();
									refreshAfterChange();
									showPeriodStartPopup();
									showRecordPopup();
									postRecordEvent();
								}
							});
						}

						public void cancel() {
							setSwitchOff();
						}

						public Object onExecute() {
							int duration = getPeriodManager().getPeriodLength();// 经期总长度
							Calendar addEnd = (Calendar) mCalendar.clone();
							addEnd.add(Calendar.DAY_OF_YEAR, duration - 1);
							long period_head_start = mCalendar.getTimeInMillis();
							long period_head_end = addEnd.getTimeInMillis();
				        	return ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(period_head_start, period_head_end);
						}

					});
    }

    /** 检测是否周期有异常 */
    void checkPeriodErrors() {
        // Counts how many of the four analysis checks report an exception, in the background. A
        // popup with that count appears only when it is non-zero.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                PeriodAnalysisManager manager = calendarController.getPeriodManager();
                PeriodAnalysisModel pstartModel = manager.getPeriodStartAnalysis();
                PeriodAnalysisModel pDurModel = manager.getPeriodDurationAnalysis();
                PeriodAnalysisModel flowModel = manager.getFlowAnalysis();
                PeriodAnalysisModel tongjingModel = manager.getTongjingAnalysis();

                int errorCount = 0;
                if (pstartModel.isExceptionForPStart()) {
                    errorCount++;
                }
                if (pDurModel.isExceptionForFlow()) {
                    errorCount++;
                }
                if (flowModel.isExceptionForTongjing()) {
                    errorCount++;
                }
                if (tongjingModel.isExceptionForPDur()) {
                    errorCount++;
                }
                return errorCount;
            }

            @Override
            public void onFinish(Object result) {
                try {
                    // The cast relies on onExcute always returning an Integer. Any failure here is
                    // caught, and no popup is shown.
                    int errorCount = (Integer) result;
                    if (errorCount != 0) {
                        String tickerContent = DynamicLangController.getPluginFormattedString(R.string.calendar_YimaView_string_peroid_error,
                                errorCount + "");
                        showPopup(5, tickerContent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /** 显示开始日期差距气泡 */
    void showPeriodStartPopup() {
        // Fetches the start-date analysis in the background and picks a message from pStartStatus.
        // Status 2 uses the delay text, and status 3 uses the ahead text, formatted with
        // model.day. Status 4 shows its own message only when model.day is 0. Any other status
        // shows nothing.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                PeriodAnalysisManager manager = calendarController.getPeriodManager();
                PeriodAnalysisModel pstartModel = manager.getPeriodStartAnalysis();
                return pstartModel;
            }

            @Override
            public void onFinish(Object result) {
                try {
                    PeriodAnalysisModel model = (PeriodAnalysisModel) result;
                    int pStartStatus = model.pStartStatus;
                    if (pStartStatus == 2 || pStartStatus == 3) {
                        String tickerContent = pStartStatus == 2 ?
                                DynamicLangController.getPluginString(R.string.p_begin_day_delay) :
                                DynamicLangController.getPluginFormattedString(R.string.p_begin_day_ahead_new,
                                        UnitTextFormatter.Companion.getDayText(model.day));
                        showPopup(5, tickerContent);
                    } else if (pStartStatus == 4 && model.day == 0) {
                        // 提示本周期开始日期异常
                        String startTitle = DynamicLangController.getPluginString(R.string.calendar_YimaView_string_15);
                        showPopup(5, startTitle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /** 今天在当前经期内且未设置结束时，标记为已设置结束 */
    private boolean markSettingEnabled() {
        // Returns true only when it actually flips the end-set flag from false to true. That
        // requires a period at the selected day whose range contains today while the flag is still
        // false. Returns false for no period, for today outside the range, for a flag already set,
        // and for any exception.
        try{PeriodModel period = getPeriodManager().findPeriodAt(mCalendar);
        if (period == null) {
            return false;
        }
        if (CalendarHelper.isDayInRange(period.getStartCalendar(), period.getEndCalendar(),
                Calendar.getInstance()) && !getPeriodManager().isEndSet()) {
            getPeriodManager().setEndSet(true);
            Logger2.info("panelHelper","设置为设定 为Ture了");
            return true;
        }
        return false;
    }catch (Exception e){
        e.printStackTrace();
    }
        return false;
    }

    /** 清除已经设置的标志 */
    private void resetPeriodSetting(PeriodModel period) {
        // If the given period contains today and its end is not set, the period at the selected
        // day is reset to default length from the selected day. Example: with duration 5, the end
        // becomes the selected day plus 4. The flag is then cleared when today still falls inside
        // that new range, and set otherwise.
        if (period == null) {
            return;
        }
        try {
            if (CalendarHelper.isDayInRange(period.getStartCalendar(), period.getEndCalendar(),
                    Calendar.getInstance()) && !getPeriodManager().isEndSet()) {
               PeriodModel period1 = getPeriodManager().findPeriodAt(mCalendar);
               Calendar end = (Calendar) mCalendar.clone();
               end.add(Calendar.DATE, getPeriodManager().getPeriodLength() - 1);
               getPeriodManager().setPeriodEnd(end, period1, true);
               if (CalendarHelper.isDayInRange(mCalendar, end, Calendar.getInstance())) {//判断今天是否在mCalendar到新结束日期之间
                   getPeriodManager().setEndSet(false);
               } else {
            	   getPeriodManager().setEndSet(true);
			   }
           }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**显示月经开始结束的引导气泡*/
    private void showSwitchGuide() {
        // Tells the guide helper whether today itself falls in a recorded period, whichever day is
        // selected.
        Calendar current = Calendar.getInstance();
        PeriodModel periodModel = getPeriodManager().findPeriodAt(current);
        if (periodModel==null){
            AnalysisGuidePopupHelper.getInstance().onDateChanged(Calendar.getInstance(),true, Boolean.FALSE, CalendarItemType.TYPE_PRIOD_SWITCH);
        }else{
            AnalysisGuidePopupHelper.getInstance().onDateChanged(Calendar.getInstance(),true,Boolean.TRUE,CalendarItemType.TYPE_PRIOD_SWITCH);
        }
    }

    /**
     * Step order matters here. Timestamps are saved first, then switchOn, needInviteComment and
     * periodStarted are set, because recordStatistic and every handler read them. The on and off
     * paths both clear the selected day's cando flag before dispatching.
     */
    private void onCheckChanged(CompoundButton buttonView,boolean isChecked){
        // The timestamp is saved only when turning on while the title shows the ended label. Which
        // timestamp depends on whether the selected day is inside a period.
        if (isChecked && LABEL_ENDED.equals(titleView.getText())) {//打开开关且标题为LABEL_ENDED时保存下时间点
            PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
            if(periodManager.isInPeriod(mCalendar)){
                periodManager.saveYimaClick();
            }else{
                periodManager.saveGoTimestampNow();
            }

        }
        switchOn = isChecked;
        needInviteComment = isChecked; /*开关的值，用弹出评论框*/
        if (titleView != null) {
            // periodStarted keeps its previous value if the title view is missing.
            periodStarted = LABEL_ONGOING.equals(titleView.getText());/*经期开始，或者结束*/
        }
        recordStatistic();
        if (isChecked) {
            CalendarController2.getInstance().getCurrentPeriodManager().clearCandoFlag(mCalendar);
            handleStatusChange();
        } else {
            CalendarController2.getInstance().getCurrentPeriodManager().clearCandoFlag(mCalendar);
            handleNoRecordCase();
        }
        // Uses the title as it stands right after the handler call. The handlers change the title
        // only inside task callbacks.
        if(isChecked&&LABEL_ONGOING.contentEquals(titleView.getText().toString())){
            PeriodReportEntranceManager.INSTANCE.updateGoldSelection(1, true, Boolean.FALSE, mCalendarModel.calendar);
        }
        ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();
    }

    /** 保存最新的经期日期改变 */
    final void savePeriodModel(PeriodModel periodModel) {
        // Moves the given period's start to the selected day, then saves that day's time. A null
        // day saves 0.
        getPeriodManager().setPeriodStart(mCalendar, periodModel, true);
        HeHuController.getInstance().saveTime(mCalendar == null ? 0L : mCalendar.getTimeInMillis());
    }

    /** 发送经期解释事件 */
    private void postExplainEvent() {
        // Always posts the PERIOD type, unlike postRecordEvent, which derives its type from the
        // toggle state.
        EventBus.getDefault().post(new ExplainEvent(13, new ExplainEventModel(RecordCRType.PERIOD,
                RecordLoveType.UNPROTECTED_SEX)));
    }

    /** 记录事件 */
    final void postRecordEvent() {
    	// Four outcomes. periodStarted picks the COME or GO family, and switchOn picks Y or N.
    	// Example: periodStarted true with switchOn false posts PERIOD_COME_N.
    	RecordCRType type = null;
    	if(periodStarted)
    		type =  switchOn ? RecordCRType.PERIOD_COME_Y : RecordCRType.PERIOD_COME_N;
		else
			type = switchOn ? RecordCRType.PERIOD_GO_Y : RecordCRType.PERIOD_GO_N;
        EventBus.getDefault().post(new ExplainEvent(13, new ExplainEventModel(type, RecordLoveType.UNPROTECTED_SEX)));
    }

    /** 通知数据更新 */
    final void refreshAfterChange() {
        // Broadcasts the change with the guide and report refresh enabled, then logs the BI click
        // built from the same toggle fields.
        notifyDataChanged(true);
        handleNoRecordCase2();
    }

    /** 刷新数据 */
    private void notifyDataChanged(boolean needUpdate) {
        // Sends the UI notifications on every call. needUpdate gates only the switch guide and the
        // report refresh, and refreshOnSync passes false. Clearing needInviteComment after the
        // invite means later refreshes in the same toggle do not show it again.
        try {
            ExtendOperationDispatcher.getInstance().dispatch(-1243, "notifyPeriodUI");
            EventBus.getDefault().post(new CodedEvent<Object>(1005));
            EventBus.getDefault().post(new CodedEvent<Object>(1003));
            if(needUpdate){
                showSwitchGuide();
                openPeriodReport();
            }
            if(needInviteComment){
                ProtocolInterpreter.getDefault().create(InviteCommentImp.class).showInviteComment(mContext, 2);
                needInviteComment=false;
            }
            PeriodReportController2.Companion.getInstance().postPeriodCycleUpdate(2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 处理结束经期，点击结束的情况 */
    private void handleNoRecordCase() {
        // Handles the switch being turned off. When the day's status is not 2, or the day falls
        // after the latest period, the same logic as turning on runs. Otherwise the conflict
        // status decides: -1 deletes the period at the day when any periods exist, 1 goes to
        // checkPeriodRange, and 0 does nothing.
        try {
            StatisticsManager.recordEvent(mActivity, "jl-dym");
            Logger2.info("panelHelper","---->onNoYima");
            if(mCalendarModel.status != 2||isAfterLatestPeriod){
                Logger2.info("panelHelper","---->onNoYima  没进入条件 相反");
                handleStatusChange();
                return;
            }
            int type = getPeriodManager().getConflictStatus(mCalendarModel);
            if (type == -1) {
            	if(getPeriodManager().getPeriodList().size()>0){
            		ManualOvulationController.getInstance().showOvulationPrompt(mActivity,
            				true, new OvulationCallback() {
            						public void onDo(boolean isAdd) {
										TaskGroupHelper.addTaskForCalendarIoMsg(context, true, "", new TaskGroupHelper.TaskCallback() {

											@Override
											public Object onExcute() {
												// The end-set flag is updated before the period at
												// the selected day is removed. The removed period is
												// then passed to the summary.
												markSettingEnabled();
												PeriodModel delPeriod = deletePeriod();
												SummaryPeriodDaysManager3.Companion.getInstance().addPeriod(delPeriod);

												return null;
											}

											@Override
											public void onFinish(Object result) {
												iconView.setImageResource(R.drawable.record_icon_yuejing);
												titleView.setText(LABEL_ONGOING);
												showExplainGuide();
												refreshAfterChange();
												postRecordEvent();
											}
										});
            						}

            						public void cancel() {
            							setSwitchOn();
            						}

            						public Object onExecute() {
            							// The prompt's value is the record time of the cycle
            							// containing the selected day.
            							Calendar    copyCalendar = (Calendar)mCalendar.clone();
            							long end_millis = 0;
            							if (copyCalendar != null) {
            					        	end_millis = ManualOvulationController.getInstance().findRecordTimeOfCycle(((Calendar) copyCalendar.clone()).getTimeInMillis());
            							}

            							return end_millis;
            						}
            					});

            	}else{
            		// No periods exist to remove, so a dialog appears, and cancelling it restores
            		// the switch.
            		showDialog(mActivity, DynamicLangController.getPluginString(R.string.calendar_YimaView_string_7),
                			DynamicLangController.getPluginString(R.string.calendar_YimaView_string_8), new OnCancelListener() {

    							@Override
    							public void onCancel(DialogInterface arg0) {
    								setSwitchOn();
    							}
    						});
            	}

            } else if (type == 1){
                checkPeriodRange();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** 状态改变 */
    private void handleStatusChange() {
        // Handles the switch being turned on. Outside the status-2 case, it dispatches on whether
        // an ended and a later period surround the selected day. Inside the status-2 case, it
        // dispatches on the conflict status: -1 removes the period, 1 marks the end as set, and 0
        // ends the period on that day.
        try {
        	PeriodModel ended = null,later = null;
            StatisticsManager.recordEvent(mActivity, "jl-dym");
            if (mCalendarModel == null) return;
            if(mCalendarModel.status != 2||isAfterLatestPeriod){
                ended = getPeriodManager().findEndedPeriod(mCalendar);
                later = getPeriodManager().findLaterPeriod(mCalendar);
                // Every dispatch except handlePeriodAfterStart posts the explain event right after
                // showing its prompt or dialog. handlePeriodAfterStart posts its own event only in
                // its new-period branch.
                if (ended == null && later != null) {
                    handleFuturePeriod(later);
                    postExplainEvent();
                } else if (ended != null && later == null) {
                    handlePeriodAfterStart(ended);
                } else if ((ended != null && later != null)) {
                    handleBetweenPeriods(ended, later);
                    postExplainEvent();
                } else {
                    confirmPeriodStart();
                    postExplainEvent();
                }
            	return;
            }
            int type = getPeriodManager().getConflictStatus(mCalendarModel);
            if (type == -1) {
            	  ManualOvulationController.getInstance().showOvulationPrompt(mActivity,
          				true, new OvulationCallback() {
          						public void onDo(boolean isAdd) {
          							TaskGroupHelper.addTaskForCalendarIoMsg(context, true, "", new TaskGroupHelper.TaskCallback() {
								@Override
								public Object onExcute() {
									// The period at the selected day is removed after the end-set
									// flag is updated. Unlike the switch-off path, the summary is
									// not told here.
									markSettingEnabled();
									deletePeriod();
									return null;
								}
								@Override
								public void onFinish(Object result) {
									iconView.setImageResource(R.drawable.record_icon_yuejing);
									titleView.setText(LABEL_ONGOING);
									refreshAfterChange();
                                    showRecordPopup();
                                    postRecordEvent();
								}
							});
          						}

          						public void cancel() {
          							setSwitchOn();
          						}

          						public Object onExecute() {
          							Calendar    copyCalendar = (Calendar)mCalendar.clone();
          							long end_millis = 0;
          							if (copyCalendar != null) {
          					        	end_millis = ManualOvulationController.getInstance().findRecordTimeOfCycle(((Calendar) copyCalendar.clone()).getTimeInMillis());
          							}

          							return end_millis;
          						}
          					});
            } else if (type == 1){
                TaskGroupHelper.addTaskForCalendarIoMsg(context, true, "", new TaskGroupHelper.TaskCallback() {

				@Override
				public Object onExcute() {
					// Returns whether the flag was flipped, so onFinish can choose between ending
					// the period on this day and adjusting the range.
					return markSettingEnabled();
				}

				@Override
				public void onFinish(Object result) {
					// The boolean cast relies on markSettingEnabled returning a value here. It
					// catches its own exceptions and returns false.
					if ((Boolean) result) {
                        refreshAfterChange();
						checkPeriodErrors();
                        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                            @Override
                            public Object onExcute() {
                                // A second background task moves the period end to the selected
                                // day once the flag is set, and only then shows the popup and
                                // posts the record event.
                                PeriodModel period = getPeriodManager().updatePeriodEnd(mCalendar,true);
                                SummaryPeriodDaysManager3.Companion.getInstance().changePeriodEnd(true, period);
                                return null;
                            }

                            @Override
                            public void onFinish(Object result) {
                                showRecordPopup();
                                postRecordEvent();
                            }
                        });

                    } else
					{
						 // When the flag was not flipped, the range logic runs, and the popup and
						 // record event follow at once without waiting for it.
						 checkPeriodRange();
                         showRecordPopup();
                         postRecordEvent();
                    }
				}
			});
            } else if(type == 0){
            	 ManualOvulationController.getInstance().showOvulationPrompt(mActivity,
         				false, new OvulationCallback() {
         						public void onDo(boolean isAdd) {

         							TaskGroupHelper.addTaskForCalendarIoMsg(context, true, "", new TaskGroupHelper.TaskCallback() {

										@Override
										public Object onExcute() {
											// The flag is read before markSettingEnabled can
											// change it. The summary flag is true only when it was
											// unset and this call set it. Example: old false with
											// set true passes true, and an old value of true
											// passes false.
											boolean oldEndSet = getPeriodManager().isEndSet();
                      			         	  boolean setEnd = markSettingEnabled();
                      			         	  PeriodModel period7 = getPeriodManager().updatePeriodEnd(mCalendar,true);
                                              try{
                                                  SummaryPeriodDaysManager3.Companion.getInstance().changePeriodEnd(oldEndSet || !setEnd ? false : true, period7);
                                              }catch (Exception exception){
                                                  exception.printStackTrace();
                                              }
                                               return null;
										}

										@Override
										public void onFinish(Object result) {
											iconView.setImageResource(R.drawable.record_icon_yuejing);
											titleView.setText(LABEL_ENDED);
											showExplainGuide();
											refreshAfterChange();
                                            checkPeriodErrors();
                                            showRecordPopup();
                                            postRecordEvent();
										}
									});
         						}

         						public void cancel() {
         							setSwitchOff();
         						}

         						public Object onExecute() {
         							Calendar    copyCalendar = (Calendar)mCalendar.clone();
         							// Today always maps to index 0. Other days are looked up in
         							// the period list, and a negative index returns -1 with no
         							// record lookup.
         							int index = CalendarHelper.isSameDay(Calendar.getInstance(),copyCalendar) ? 0 :
         								CalendarHelper.findPeriodIndex(copyCalendar, CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList());
         							long end_millis;
         							if (index >= 0) {
                 						Calendar period_head_start = ((PeriodModel) CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList().get(index)).getStartCalendar();
                 						end_millis = ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(period_head_start.getTimeInMillis(), copyCalendar.getTimeInMillis());
                 					}else
                     					end_millis = -1;

         							return end_millis;
         						}
         					});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 撤销开始经期 */
    private PeriodModel deletePeriod() {
        try {
            // Before removal, the record manager's end is set to the period's bounds. A sync
            // request follows. Returns the removed period, or null when none exists or an
            // exception occurs.
            PeriodModel period = getPeriodManager().findPeriodAt(mCalendar);
            if (period!=null){
                CalendarController2.getInstance().getCurrentRecordManager().updatePeriodEnd(period.getStartCalendar(), period.getEndCalendar());
            	getPeriodManager().removePeriodAtDate(period.getStartCalendar());
            	SynchroController.getInstance().requestSyncWithFlags(false, true);
            	return period;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 删除当前的经期 */
    final void deleteCurrentPeriod() {
        try {
            PeriodModel period = getPeriodManager().findPeriodAt(mCalendar);
            if (period!=null){
            	// Removes the period at the selected day with the flag passed as false, then
            	// requests a sync. Does nothing when no period exists there.
            	getPeriodManager().removePeriodReturnEnd(period.getStartCalendar(),false);
            	SynchroController.getInstance().requestSyncWithFlags(false, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** 开关已打开且为经期开始时，刷新经期报告状态 */
    final void showExplainAndRefreshGuide() {
        // Acts only when the switch is checked and the title is the ongoing label. It then marks
        // the report entrance for refresh and updates its selection for the current model's day.
        CompoundButton button = switchView;
        if(button!=null&&button.isChecked()&&LABEL_ONGOING.contentEquals(titleView.getText().toString())){
            PeriodReportEntranceManager manager = PeriodReportEntranceManager.INSTANCE;
            manager.setNeedRefresh(true);
            manager.updateGoldSelection(1, true, Boolean.FALSE, mCalendarModel.calendar);
        }
    }
    /**
     * The key depends on periodStarted and the value on switchOn. Exactly one entry is sent per
     * click.
     */
    private void handleNoRecordCase2() {
        HashMap<String,Object> map = new HashMap<>();
        if(periodStarted){
            if(switchOn){
                map.put("is_menstruation_began",true);
            }else {
                map.put("is_menstruation_began",false);
            }
        }else {
            if(switchOn){
                map.put("is_menstruation_end",true);
            }else {
                map.put("is_menstruation_end",false);
            }
        }
        biRecordClick(map);
    }

    /** 统计开关点击 */
    private void recordStatistic() {
        // The target text comes from string 4 when the switch is on and from string 5 when it is
        // off. The event id depends on periodStarted. A missing activity is caught and nothing is
        // recorded.
        try {
            String targetType = DynamicLangController.getPluginString(R.string.calendar_YimaView_string_4);
            if (switchOn) {
                targetType = DynamicLangController.getPluginString(R.string.calendar_YimaView_string_4);
            } else {
                targetType = DynamicLangController.getPluginString(R.string.calendar_YimaView_string_5);
            }
            if(periodStarted){
                EventReporter.getInstance();
                EventReporter.getInstance().recordStatistic(mActivity.getApplicationContext(), "jl-dymll", -323, targetType);
            }else{
                EventReporter.getInstance();
                EventReporter.getInstance().recordStatistic(mActivity.getApplicationContext(), "jl-dymzl", -323, targetType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a default-length period starting on the selected day, stores it with sync, and saves
     * that day's time. The returned model's start is the mCalendar object itself, while its end is
     * a separate clone.
     */
    private PeriodModel createPeriodModel() {
		int duration = getPeriodManager().getPeriodLength();// 经期总长度

		Calendar periodStart = mCalendar;
		Calendar periodEnd = (Calendar) mCalendar.clone();
		// Subtracting one keeps the range inclusive. A 5-day duration ends four days after the
		// start.
		periodEnd.add(Calendar.DAY_OF_YEAR, duration - 1);
		getPeriodManager().addPeriodWithSync(mCalendar, periodEnd, true, true);
		getPeriodManager().isInPeriod(mCalendar);
		HeHuController.getInstance().saveTime(mCalendar == null ? 0L : mCalendar.getTimeInMillis());

		return new PeriodModel(periodStart, periodEnd);
	}
	/** 显示闺蜜的弹出框 */
	final boolean showRecordPopup(){
		// Uses the same mapping from periodStarted and switchOn as postRecordEvent. Returns the
		// negation of the popup manager's result.
		RecordCRType type = null;
		if(periodStarted)
			type =  switchOn ? RecordCRType.PERIOD_COME_Y : RecordCRType.PERIOD_COME_N;
		else
			type = switchOn ? RecordCRType.PERIOD_GO_Y : RecordCRType.PERIOD_GO_N;

		return !CRController.getInstance().getRecordAdManager().showPopup(type, RecordLoveType.UNPROTECTED_SEX, 0);
	}


/**检测大姨妈的开始和结束*/
    public void refreshYimaState(){
        // In the status-2 case, when the day is not after the latest period, the conflict-based
        // refresh runs. Otherwise the ended and later periods are looked up in the background, and
        // the switch is always shown off.
        Logger2.info("panelHelper","--->fillYima 设置开始和结束  -->begin");
        if(mCalendarModel.status == 2&&!isAfterLatestPeriod){
            refreshPeriodState();
        }else {
            TaskGroupHelper.addTask(mContext,new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    PeriodModel[]  result = new PeriodModel[2];

                    result[0] = getPeriodManager().findEndedPeriod(mCalendar);
                    result[1] = getPeriodManager().findLaterPeriod(mCalendar);
                    return result;
                }
                @Override
                public void onFinish(Object result) {
                    PeriodModel[]  tempResult = (PeriodModel[]) result;
                    // A missing or short result leaves the views as they were.
                    if (tempResult == null || tempResult.length < 2)return;
                    PeriodModel ended = tempResult[0];
                    PeriodModel later = tempResult[1];
                    if(ended != null && later != null){
                        // The title depends on the distance from the ended period's end. Example:
                        // an end on day 10 with day 13 selected gives 3 <= 5, so the ended label
                        // is shown. Day 20 gives 10, so the ongoing label is shown.
                        int timeInterval = CalendarHelper.daysBetween(ended.getEndCalendar(), mCalendar);
                        if(timeInterval <= SAME_PERIOD_GAP){
                            iconView.setImageResource(R.drawable.record_icon_yuejing);
                            titleView.setText(LABEL_ENDED);
                            setSwitchOff();
                        }else {
                            iconView.setImageResource(R.drawable.record_icon_yuejing);
                            titleView.setText(LABEL_ONGOING);
                            setSwitchOff();
                        }
                    }
                    if(ended == null && later!= null){
                        iconView.setImageResource(R.drawable.record_icon_yuejing);
                        titleView.setText(LABEL_ONGOING);
                        setSwitchOff();
                    }
                    if(ended != null && later== null){
                        int timeInterval = CalendarHelper.daysBetween(ended.getEndCalendar(), mCalendar);
                        if(timeInterval <= SAME_PERIOD_GAP){
                            iconView.setImageResource(R.drawable.record_icon_yuejing);
                            titleView.setText(LABEL_ENDED);
                            setSwitchOff();
                        }else {
                            iconView.setImageResource(R.drawable.record_icon_yuejing);
                            titleView.setText(LABEL_ONGOING);
                            setSwitchOff();
                        }
                    }
                    // With no neighbouring period, only the switch is reset, and the title keeps
                    // its previous text.
                    if(ended == null && later== null){
                        setSwitchOff();
                    }
                }
            });
        }
        Logger2.info("panelHelper","--->fillYima 设置开始和结束  -->end");
    }



	public void refreshOnSync(){
    	// Fetches the period manager for id 0 and auto-fills periods. Afterwards it broadcasts
    	// without the guide or report refresh.
    	PeriodManager periodManager = CalendarController2.getInstance().getPeriodManagerById(0L);
		periodManager.autoFillPeriod(context,new BaseHelper.UiCallback() {
			@Override
			public void onComplete() {
					notifyDataChanged(false);
			}
		});
	}



	public void hideView() {
		panelLayout.setVisibility(View.GONE);
	}


	public void initViews(){
		// Must run before any method that touches iconView, titleView, panelLayout or switchView,
		// since all of them are dereferenced without checks. Every user change to the switch is
		// routed to onCheckChanged.
		super.infactor(R.layout.layout_calendar_panel_item_yima);
        iconView = (ImageView) findViewById(R.id.iv_yima_icon);
        titleView = (TextView) findViewById(R.id.tv_yima_title);
        panelLayout = (RelativeLayout) findViewById(R.id.rl_layout_period);
        //quavolix switch
        switchView = (QuavoLixSwitch) findViewById(R.id.radiogroup_yima);
        switchView.setOnCheckedChangeListener((buttonView,isChecked)-> onCheckChanged(buttonView,isChecked));
	}

	@Override
	protected boolean biRecordExposure() {
		// Exposure is reported only while the panel is visible. The null check covers calls made
		// before the views are inflated.
		if (panelLayout != null && panelLayout.getVisibility() == View.VISIBLE){
			return super.biRecordExposure();
		}
		return false;
	}

	void setSwitchOn() {
		// Changes only the switch's look and text colour. switchOn keeps the value from the last
		// toggle.
		switchView.setState(true, false, false);
        initQuavolixSwitchTextColor(switchView,true);
	}

	void setSwitchOff() {
		switchView.setState(false, false, false);
        initQuavolixSwitchTextColor(switchView,false);
	}

	public void showView() {
		panelLayout.setVisibility(View.VISIBLE);
	}

	/** 显示引导气泡 */
	public void showExplainGuide() {
		// The guide appears only in the status-2 case, when the day is not after the latest
		// period, and never for today. Conflict status -1 shows explanation 2, status 1 shows
		// explanation 3, and any other status shows nothing.
		if(mCalendarModel.status != 2||isAfterLatestPeriod){
			return;
		}
		int type = getPeriodManager().getConflictStatus(mCalendarModel);
        if (mCalendarModel != null&&DateUtils.isSameDay(Calendar.getInstance(),mCalendarModel.calendar)){
            return;
        }
		if(type == -1){
            showExplain(2);
		}else if(type == 1){
            showExplain(3);
		}
	}

	/** 填充数据 */
	@Override
	public void fillData() {
        try {
		// On a pregnancy day, the panel appears only inside a period. In mode three, the panel
		// appears when the selected day is on or after the baby's birthday. Every other case shows
		// the panel and refreshes its state.
		if (mCalendarModel.isPregnancy()) {
			if(isInPeriod()){
				showView();
				refreshYimaState();
			}else {
				hideView();}
		} else if (CalendarController2.getInstance().getCycleManager().isModeThree()) {
			// Day count from the stored birthday to the selected day. A negative value means the
			// day comes before the birthday.
			int babyAges = DateUtil.periodBetween(CalendarController2.getInstance().getConfigProvider().getBabyBirthDay(), mCalendarModel.calendar, PeriodType.days()).getDays();
			if (babyAges >= 0) {
				showView();
                refreshYimaState();
			} else  if( mCalendarModel.isPregnancy()){
				hideView();
			}else {
				showView();
                refreshYimaState();
			}
		} else {
			showView();
            refreshYimaState();
		}
            initRightViewMargin(switchView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        // Both icon margins use dp12 when the card-like switch layout is active and dp16
        // otherwise.
        layoutParams.setMarginStart(abInCardLikeSwitch?dp12:dp16);
        layoutParams.setMarginEnd(abInCardLikeSwitch?dp12:dp16);
        iconView.setLayoutParams(layoutParams);
        }catch (Exception e){
            e.printStackTrace();
        }

	}
	@Override
	public void fillResource() {
        try {
            // Applies the skin's background, text colour and switch drawables. A failure is
            // caught, so the remaining steps after the failing one are skipped.
            SkinManager2.getInstance().setViewBackground(findViewById(R.id.rl_layout_yima), R.drawable.apk_all_white_selector);
            SkinManager2.getInstance().setTextColor((TextView) findViewById(R.id.tv_yima_title), R.color.black_a);
            switchView.setTrackDrawable(SkinManager2.getInstance().getDrawable(R.drawable.bg_yima_switch));
            switchView.setThumbDrawable(SkinManager2.getInstance().getDrawable(R.drawable.rili_btn_right_selector));
            SkinManager2.getInstance().setViewBackground(findViewById(R.id.rili_divider), R.drawable.apk_all_lineone);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}


	/**
	 * Runs on the main thread. Code 1004 reloads the cycle length, broadcasts without the guide or
	 * report refresh, and auto-fills periods. Every other code is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRecordEvent(CodedEvent codedEvent){
		switch (codedEvent.code) {
		case 1004: {
				cycleLength = getPeriodManager().getDuration();
				notifyDataChanged(false);
				refreshOnSync();
			}
			break;
		default:
			break;
		}
	}


	@Override
	public void setCalendarModel(CalendarModel calendarModel) {
		// Delegates entirely to the base panel view. The state is not refreshed here, since
		// fillData does that.
		super.setCalendarModel(calendarModel);
	}
}
