/*
 * Adapts the shared health-data machinery of SCHealthDataBase to appointments and exposes it
 * through SCAppointmentInterface. The overrides tell the base class which greenDAO table to use,
 * with BookingId as key and BookingTime as time column. putFilters turns a search model into
 * filters. The add, modify, delete and plain get methods only forward to the base class. The
 * extended getAppointment overload builds its own Filter and calls getData directly. It reports
 * any exception through errorHappen instead of throwing.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.api.inter.SCAppointmentInterface;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.sdk.model.SCAppointmentModelDao;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.openapi.SCEnum;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Appointments: server collection "booking" keyed by bookingId, local table of
 * SCAppointmentModel, newest bookingTime first.
 */
public class SCAppointment extends SCHealthDataBase<SCAppointmentModel> implements SCAppointmentInterface {

	public SCAppointment(Context context) {
		super(context, SCAppointmentModel.class, "booking", true);
	}

	@Override
	protected AbstractDao<SCAppointmentModel, Long> getDao() {
		return SCDBHelper.getmInstance(mContext).getmDaoSession().getSCAppointmentModelDao();
	}

	@Override
	protected Property getKeyProperty() {
		return SCAppointmentModelDao.Properties.BookingId;
	}

	@Override
	protected String getKey(SCAppointmentModel model) {
		return model.getBookingId();
	}

	@Override
	protected Property getTimeProperty() {
		return SCAppointmentModelDao.Properties.BookingTime;
	}

	@Override
	protected void putFilters(SCBaseModel search, Filter filter) throws SCException {
		// An SCAppointmentModel search supplies its own userId, and any other model goes through
		// userIdOf. Either way requireUserId is applied. The value goes to the server as userId
		// and to the local query on UserId.
		String userId = search instanceof SCAppointmentModel ? ((SCAppointmentModel) search).getUserId() : userIdOf(search);
		filter.add("userId", SCAppointmentModelDao.Properties.UserId, requireUserId(userId));
	}

	@Override
	public void deleteAppointment(List<?> modelArray, SCEnum.STYLE_GETDATA style) {
		deleteHealthData(modelArray, style);
	}

	@Override
	public void deleteAppointment(SCBaseModel model, SCEnum.STYLE_GETDATA style) {
		deleteHealthData(model, style);
	}

	/**
	 * The staff member, the user, the booking status (dateType) and the user name (key) narrow
	 * the read; a staff member or a user is needed.
	 */
	@Override
	public void getAppointment(SCBaseModel search, SCBaseModel search2, int offset, int limit, SCEnum.STYLE_GETDATA style,
			int dateType, String key) {
		try {
			checkContextAndCallBack();
			Filter filter = new Filter();
			// Only an SCStaffModel search yields a staff id; any other search leaves personId
			// null.
			String personId = search instanceof SCStaffModel ? ((SCStaffModel) search).getPersonID() : null;
			String userId = userIdOf(search2);
			// At least one of the staff id and the user id must be non-empty. With neither, error
			// 1008 is thrown and caught below, and no read starts.
			if ((personId == null || personId.length() == 0) && (userId == null || userId.length() == 0)) {
				throw error(1008);
			}
			// Both ids are passed to filter.add, even when one of them is null or empty.
			filter.add("personId", SCAppointmentModelDao.Properties.Personid, personId);
			filter.add("userId", SCAppointmentModelDao.Properties.UserId, userId);
			// dateType is the booking status. It goes into the server parameters as status and
			// into the local query as BookingStatus equal to it, so both sides select the same
			// status.
			filter.params.put("status", dateType);
			filter.conditions.add(SCAppointmentModelDao.Properties.BookingStatus.eq(dateType));
			// The user-name key is added with no local property, so it does not narrow the local
			// rows.
			filter.add("userName", null, key);
			getData(filter, offset, limit, null, null, style);
		} catch (Exception e) {
			// This covers both the checks above and failures from getData. In every case the error
			// goes to errorHappen instead of reaching the caller.
			errorHappen(e);
		}
	}

	@Override
	public void addAppointment(List<?> modelArray, SCEnum.STYLE_GETDATA style) {
		addHealthData(modelArray, style);
	}

	@Override
	public void addAppointment(SCBaseModel model, SCEnum.STYLE_GETDATA style) {
		addHealthData(model, style);
	}

	@Override
	public void modifyAppointment(List<?> modelArray, SCEnum.STYLE_GETDATA style) {
		modifyHealthData(modelArray, style);
	}

	@Override
	public void modifyAppointment(SCBaseModel model, SCEnum.STYLE_GETDATA style) {
		modifyHealthData(model, style);
	}

	@Override
	public void getAppointment(SCBaseModel model, int page, int size, String startTime, String endTime, SCEnum.STYLE_GETDATA style) {
		getHealthData(model, page, size, startTime, endTime, style);
	}
}
