package com.quavolix.calendar.db.encrypt;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ 环绕通知的闭包，转发到 CalendarRecordDao.executeSql
 */
public class PregnancyDbClosure extends AroundClosure {
	public PregnancyDbClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		// State layout: [0] the dao, [1] the SQL, [2] the join point. The run arguments are not
		// used.
		Object[] state = (Object[]) this.state;
		CalendarRecordDao dao = (CalendarRecordDao) state[0];
		String name = (String) state[1];
		org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];
		dao.executeSql(name);
		return null;
	}
}
