/*
 * Declares storage operations for ReminderModel records keyed by id or type; none of its methods
 * takes a user id, unlike the DAO ReminderController calls.
 */
package com.velmefen.seeyou.ui.activity.reminder.controller;

import reminder.ReminderModel;

import java.util.List;

public interface ReminderDao {

	public boolean update(ReminderModel model);

	public boolean deleteById(long id);

	public List<ReminderModel> getAll();

	public long insert(ReminderModel model);

	public ReminderModel getById(long id);

	public Long[] insertAll(List<ReminderModel> list);

	public List<ReminderModel> getByType(int type);

}
