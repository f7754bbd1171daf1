/*
 * Checks the SDK's data jobs through their result callbacks. Accounts are registered and logged in
 * with AppTestBase helpers. Each test then calls a SERVERONLY job, a LOCALONLY job or both, and
 * inspects the Result it filled and the DAO tables behind SCDBHelper. Server reads are stored
 * locally on an SQL thread, so local checks poll with readLocal or a sleep loop instead of reading
 * once. Errors are compared by the codes reaching the callback, and session loss is observed
 * through the logout broadcast.
 */
package com.valredor.sdk.openapi;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.valredor.sdk.api.SCInterfaceFactory;
import com.valredor.sdk.api.SCUserArticleCate;
import com.valredor.sdk.api.SCUserChildArticleCate;
import com.valredor.sdk.api.inter.SCHealthDataInterface;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCAdvertisementModel;
import com.valredor.sdk.model.SCArticleCateModel;
import com.valredor.sdk.model.SCArticleCateModelDao;
import com.valredor.sdk.model.SCCareUserModel;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCGlucoseModelDao;
import com.valredor.sdk.model.SCHeaderModel;
import com.valredor.sdk.model.SCHeaderModelDao;
import com.valredor.sdk.model.SCMedicalSchemeModel;
import com.valredor.sdk.model.SCMedicineReminderModel;
import com.valredor.sdk.model.SCMonitorReminderModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.model.SCUserModelDao;
import com.valredor.yundimember.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK jobs as the app calls them, through SCSDKOpenAPI (old path) and ValredorAPIImpl (api2),
 * against the backend replacement.
 */
public class SCSDKOpenAPITest extends AppTestBase {

	private Application mApp;
	private SCSDKOpenAPI mApi;

	@Before
	public void setUp() throws Exception {
		mApp = RuntimeEnvironment.getApplication();
		// Fetched again before each test, from that test's application.
		mApi = SCSDKOpenAPI.getInstance(mApp);
	}

	private static String newPhone() {
		// 139 plus an eight-digit number from 10000000 to 99999998, so every phone has 11 digits;
		// nextInt giving 5 yields 13910000005.
		return "139" + (10000000 + new Random().nextInt(89999999));
	}

	private SCUserModel user(String userId) {
		SCUserModel user = new SCUserModel();
		user.setUserId(userId);
		return user;
	}

	/** Waits for the SQL thread to store the rows of a server read, then reads them LOCALONLY. */
	private List<?> readLocal(Runnable localRead, Result[] holder) throws InterruptedException {
		// Up to 100 tries 30 ms apart, about three seconds. Each try puts a fresh Result in
		// holder[0] for the Runnable to fill. Null means nothing was stored in time.
		for (int i = 0; i < 100; i++) {
			holder[0] = new Result();
			localRead.run();
			List<?> rows = (List<?>) ok(holder[0]).data;
			if (rows != null && !rows.isEmpty()) {
				return rows;
			}
			Thread.sleep(30);
		}
		return null;
	}

	@Test
	public void registerAndLoginStoresTheTokenAndSendsIt() throws Exception {
		SCUserModel user = registerAndLogin(newPhone(), "secret1");
		assertTrue(user.getIsLogin());

		// Login leaves exactly one header row for the user, keyed by operator code, holding a
		// non-empty session token.
		List<SCHeaderModel> headers = SCDBHelper.getmInstance(mApp).getmDaoSession().getSCHeaderModelDao().queryBuilder()
				.where(SCHeaderModelDao.Properties.Syb_operatorCode.eq(user.getUserId())).list();
		assertEquals(1, headers.size());
		assertFalse(headers.get(0).getSyb_sessionToken().isEmpty());

		// both clients now send the token: a session-only read answers on each path
		Result oldPath = new Result();
		mApi.getUserInfo(oldPath, user.getUserId(), SCEnum.STYLE_GETDATA.SERVERONLY);
		assertEquals(user.getUserId(), ((SCUserModel) ok(oldPath).data).getUserId());

		Result api2 = new Result();
		// The api2 reply carries a list of users rather than a single model.
		ValredorAPIImpl.getInstance(mApp).getUserInfoData(user.getUserId(), api2, SCEnum.STYLE_GETDATA.SERVERONLY);
		assertEquals(user.getUserId(), ((List<SCUserModel>) ok(api2).data).get(0).getUserId());
	}

	@Test
	public void examUrlOfAnAccountCarriesItsIdButNotItsPassword() throws Exception {
		// The second argument is left out of the URL; only the account id goes into the exam page
		// query.
		String url = mApi.getExamUrl("a1", "secret15");
		assertTrue(url.endsWith("page/exam.html?accountId=a1"));
		assertFalse(url.contains("secret15"));
	}

	@Test
	public void profileIsReadAndChanged() throws Exception {
		SCUserModel user = registerAndLogin(newPhone(), "secret2");

		// The change carries only the id and the new name.
		SCUserModel change = new SCUserModel();
		change.setUserId(user.getUserId());
		change.setName("Renamed");
		Result modify = new Result();
		mApi.userInfoModify(change, modify, SCEnum.STYLE_GETDATA.SERVERONLY);
		ok(modify);

		Result read = new Result();
		mApi.getUserInfo(read, user.getUserId(), SCEnum.STYLE_GETDATA.SERVERONLY);
		assertEquals("Renamed", ((SCUserModel) ok(read).data).getName());
	}

	@Test
	public void glucoseIsAddedReadAndKeptLocally() throws Exception {
		final SCUserModel user = registerAndLogin(newPhone(), "secret3");
		SCGlucoseModel glucose = new SCGlucoseModel();
		glucose.setUserId(user.getUserId());
		glucose.setMeasureTime("2026-12-01 08:00:00");
		glucose.setValue("6.1");
		glucose.setStatus("1");
		Result add = new Result();
		mApi.addGlucoseData(glucose, add, SCEnum.STYLE_GETDATA.SERVERONLY);
		// The server answers the add with the stored row, including the glucose id it assigned.
		assertNotNull(((List<SCGlucoseModel>) ok(add).data).get(0).getGlucoseId());

		Result read = new Result();
		mApi.getGlucoseData(user, read, 1, 10, SCEnum.STYLE_GETDATA.SERVERONLY);
		assertEquals("6.1", ((List<SCGlucoseModel>) ok(read).data).get(0).getValue());

		// A one-slot array lets the anonymous Runnable read the Result that readLocal replaces on
		// each try.
		final Result[] local = new Result[1];
		List<?> rows = readLocal(new Runnable() {
			@Override
			public void run() {
				mApi.getGlucoseData(user, local[0], 1, 10, SCEnum.STYLE_GETDATA.LOCALONLY);
			}
		}, local);
		assertEquals(1, rows.size());
		// Exactly one stored row for the user: the add and the later read do not leave two copies.
		assertEquals(1, SCDBHelper.getmInstance(mApp).getmDaoSession().getSCGlucoseModelDao().queryBuilder()
				.where(SCGlucoseModelDao.Properties.UserId.eq(user.getUserId())).count());
	}

	@Test
	public void glucoseDeleteRemovesTheLocalRowAndLocalAddIsRefused() throws Exception {
		final SCUserModel user = registerAndLogin(newPhone(), "secret9");
		SCGlucoseModel glucose = new SCGlucoseModel();
		glucose.setUserId(user.getUserId());
		glucose.setMeasureTime("2026-12-04 08:00:00");
		glucose.setValue("7.2");
		Result localAdd = new Result();
		// A LOCALONLY add is answered with error 1011; the SERVERONLY add follows.
		mApi.addGlucoseData(glucose, localAdd, SCEnum.STYLE_GETDATA.LOCALONLY);
		assertEquals(1011, await(localAdd).error.getErrorCode());

		Result add = new Result();
		mApi.addGlucoseData(glucose, add, SCEnum.STYLE_GETDATA.SERVERONLY);
		SCGlucoseModel added = ((List<SCGlucoseModel>) ok(add).data).get(0);
		final Result[] local = new Result[1];
		Runnable localRead = new Runnable() {
			@Override
			public void run() {
				mApi.getGlucoseData(user, local[0], 1, 10, SCEnum.STYLE_GETDATA.LOCALONLY);
			}
		};
		assertEquals(1, readLocal(localRead, local).size());

		Result delete = new Result();
		mApi.deleteGlucoseData(added, delete, SCEnum.STYLE_GETDATA.SERVERONLY);
		ok(delete);
		// Read at once without polling: the local row is already gone when the delete answers, and
		// the server lists nothing either.
		local[0] = new Result();
		localRead.run();
		assertTrue(((List<?>) ok(local[0]).data).isEmpty());
		Result server = new Result();
		mApi.getGlucoseData(user, server, 1, 10, SCEnum.STYLE_GETDATA.SERVERONLY);
		assertTrue(((List<?>) ok(server).data).isEmpty());
	}

	@Test
	public void logoutClearsTheLoggedInUser() throws Exception {
		registerAndLogin(newPhone(), "secret10");
		// The one-argument getUserInfo returns the logged-in user, and null after userLogout.
		assertNotNull(mApi.getUserInfo(new Result()));
		Result logout = new Result();
		mApi.userLogout(logout);
		ok(logout);
		assertNull(mApi.getUserInfo(new Result()));
	}

	@Test
	public void medicineReminderIsAddedAndRead() throws Exception {
		SCUserModel user = registerAndLogin(newPhone(), "secret6");
		SCMedicineReminderModel remind = new SCMedicineReminderModel();
		remind.setUserId(user.getUserId());
		remind.setRemindType("1");
		remind.setRemindFlag("0");
		remind.setRemindTime("08:00");
		remind.setRemindTitle("Metformin");
		Result add = new Result();
		mApi.addMedicineRemind(remind, add, SCEnum.STYLE_GETDATA.SERVERONLY);
		ok(add);

		SCMedicineReminderModel search = new SCMedicineReminderModel();
		search.setUserId(user.getUserId());
		search.setRemindFlag("0");
		Result read = new Result();
		// Page 1 with 10 rows; the row comes back with a reminder id set.
		mApi.getMedicineRemindData(search, read, SCEnum.STYLE_GETDATA.SERVERONLY, 1, 10);
		List<SCMedicineReminderModel> rows = (List<SCMedicineReminderModel>) ok(read).data;
		assertEquals("Metformin", rows.get(0).getRemindTitle());
		assertNotNull(rows.get(0).getRemindId());
	}

	@Test
	public void avatarUploadedForAnotherAccountIsStoredOnThatAccount() throws Exception {
		SCUserModel other = registerAndLogin(newPhone(), "secret11");
		Result logout = new Result();
		mApi.userLogout(logout);
		ok(logout);
		// Logs out the first account and logs in a second, so the upload below targets an account
		// that is not the logged-in one.
		SCUserModel me = registerAndLogin(newPhone(), "secret12");
		Result read = new Result();
		// Reads the other account's profile while logged in as me, before uploading for it.
		mApi.getUserInfo(read, other.getUserId(), SCEnum.STYLE_GETDATA.SERVERONLY);
		ok(read);
		// A three-byte file in the cache directory is uploaded as the picture.
		File picture = new File(mApp.getCacheDir(), "avatar.png");
		Files.write(picture.toPath(), new byte[]{1, 2, 3});
		Result upload = new Result();
		mApi.userUploadAvater(picture.getPath(), other.getUserId(), upload);
		ok(upload);
		SCUserModelDao users = SCDBHelper.getmInstance(mApp).getmDaoSession().getSCUserModelDao();
		// The avatar lands on the other account's local row, while the logged-in user's row keeps
		// none.
		assertNotNull(users.queryBuilder().where(SCUserModelDao.Properties.UserId.eq(other.getUserId())).unique().getAvatar());
		assertNull(users.queryBuilder().where(SCUserModelDao.Properties.UserId.eq(me.getUserId())).unique().getAvatar());
	}

	@Test
	public void offlineServerReadsAnswerWithTheNetworkError() throws Exception {
		// With no active network, each SERVERONLY read below answers with error 1005.
		shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SCCareUserModel care = new SCCareUserModel();
		care.setUserId("u1");
		care.setMainUserId("u1");
		care.setPhone(newPhone());
		Result family = new Result();
		mApi.getFamilyCareData(care, family, SCEnum.STYLE_GETDATA.SERVERONLY);
		assertEquals(1005, await(family).error.getErrorCode());

		SCMedicineReminderModel search = new SCMedicineReminderModel();
		search.setUserId("u1");
		search.setRemindFlag("0");
		Result remind = new Result();
		mApi.getMedicineRemindData(search, remind, SCEnum.STYLE_GETDATA.SERVERONLY, 1, 10);
		assertEquals(1005, await(remind).error.getErrorCode());
		SCMonitorReminderModel monitor = new SCMonitorReminderModel();
		monitor.setUserId("u1");
		monitor.setRemindFlag("2");
		Result monitorRead = new Result();
		mApi.getMonitorRemindData(monitor, monitorRead, SCEnum.STYLE_GETDATA.SERVERONLY, 1, 5);
		assertEquals(1005, await(monitorRead).error.getErrorCode());
	}

	@Test
	public void storedAdvertisementsAreReadLocally() throws Exception {
		SCAdvertisementModel advert = new SCAdvertisementModel();
		advert.setAdvertId("7");
		advert.setComCode("C001");
		// Inserted straight through the DAO, so the LOCALONLY read finds it without a server call.
		SCDBHelper.getmInstance(mApp).getmDaoSession().getSCAdvertisementModelDao().insert(advert);
		Result local = new Result();
		mApi.getAdvertisement("C001", local, SCEnum.STYLE_GETDATA.LOCALONLY);
		assertEquals("7", ((List<SCAdvertisementModel>) ok(local).data).get(0).getAdvertId());
	}

	@Test
	public void storedMedicalSchemeOfAPersonIsReadLocally() throws Exception {
		SCMedicalSchemeModel scheme = new SCMedicalSchemeModel();
		scheme.setMedicalSchemeId("ms1");
		scheme.setUserId("u1");
		scheme.setPersonId("p1");
		scheme.setMedicalSchemeType("0");
		SCDBHelper.getmInstance(mApp).getmDaoSession().getSCMedicalSchemeModelDao().insert(scheme);
		Result local = new Result();
		// The arguments are user id, person id and scheme type, then page 1 of 10.
		mApi.getMedicalSchemeData("u1", "p1", "0", local, SCEnum.STYLE_GETDATA.LOCALONLY, 1, 10);
		assertEquals("ms1", ((List<SCMedicalSchemeModel>) ok(local).data).get(0).getMedicalSchemeId());
	}

	@Test
	public void schemeModifyThatOnlyRemovesDetailsIsValidated() throws Exception {
		SCMedicalSchemeModel scheme = new SCMedicalSchemeModel();
		scheme.setMedicalSchemeId("ms1");
		scheme.setMedicalSchemeType("0");
		scheme.setStatus("1");
		scheme.setPersonId("p1");
		scheme.setUserId("u1");
		scheme.setMedicalSchemeName("Evening");
		scheme.setMedicalSchemeDetailDel(java.util.Collections.singletonList(new com.valredor.sdk.model.SCMedicalSchemeDetailModel()));
		Result modify = new Result();
		mApi.modifyMedicalSchemeData(scheme, modify, SCEnum.STYLE_GETDATA.SERVERONLY);
		assertEquals(1038, await(modify).error.getErrorCode()); // the removed detail names no scheme detail id
	}

	@Test
	public void storedArticleCategoriesOfOnePersonAreReadLocallyWithoutOtherPersons() throws Exception {
		SCArticleCateModelDao cates = SCDBHelper.getmInstance(mApp).getmDaoSession().getSCArticleCateModelDao();
		// Two stored categories that differ in person, p1 and p2; the LOCALONLY query for p1 must
		// return only the first.
		cates.insert(new SCArticleCateModel(null, "11", "1", "0", "Diet", "p1", null));
		cates.insert(new SCArticleCateModel(null, "12", "1", "0", "Exercise", "p2", null));
		SCArticleCateModel query = new SCArticleCateModel();
		query.setPersonId("p1");
		query.setCateLevel("1");
		query.setCateType("0");
		// The category job is taken from SCInterfaceFactory and answers through the Result set on
		// it.
		SCHealthDataInterface articleCate = SCInterfaceFactory.getArticleCateDataInterface(mApp);
		Result local = new Result();
		articleCate.setScResultInterface(local);
		articleCate.getHealthData(query, SCEnum.STYLE_GETDATA.LOCALONLY);
		List<SCArticleCateModel> rows = (List<SCArticleCateModel>) ok(local).data;
		assertEquals(1, rows.size());
		assertEquals("11", rows.get(0).getCateId());
	}

	@Test
	public void childCategoriesFetchedForTwoUsersAreStoredUnderTheUserOfEachFetch() throws Exception {
		SCUserModel user = registerAndLogin(newPhone(), "secret13");
		final CountDownLatch saving = new CountDownLatch(1);
		// The instance initializer puts a task on the job's SQL executor that blocks on the latch,
		// so stores queued behind it wait.
		SCUserChildArticleCate childCate = new SCUserChildArticleCate(mApp) {
			{
				// the SQL thread stores nothing until both fetches have answered
				mSQLExecutorService.submit(new Callable<Object>() {
					@Override
					public Object call() throws Exception {
						saving.await();
						return null;
					}
				});
			}
		};
		// Each pair is a category id and the user of that fetch. The second fetch sets a different
		// user before the first one's rows are stored, so a store that used the latest user
		// instead of its own fetch's would file category 11 under u2.
		String[][] fetches = {{"11", user.getUserId()}, {"12", "u2"}};
		for (String[] fetch : fetches) {
			SCArticleCateModel cate = new SCArticleCateModel();
			cate.setCateId(fetch[0]);
			cate.setUserId(fetch[1]);
			Result server = new Result();
			childCate.setScResultInterface(server);
			childCate.getTipsData(cate, SCEnum.STYLE_GETDATA.SERVERONLY);
			assertEquals(1, ((List<?>) ok(server).data).size());
		}
		// Releases the SQL thread, then polls up to 100 times 30 ms for the second fetch's row.
		saving.countDown();
		SCArticleCateModelDao cates = SCDBHelper.getmInstance(mApp).getmDaoSession().getSCArticleCateModelDao();
		for (int i = 0; i < 100 && cates.queryBuilder().where(SCArticleCateModelDao.Properties.CateId.eq("12")).count() == 0; i++) {
			Thread.sleep(30);
		}
		assertEquals(user.getUserId(), cates.queryBuilder().where(SCArticleCateModelDao.Properties.CateId.eq("11")).unique().getUserId());
		assertEquals("u2", cates.queryBuilder().where(SCArticleCateModelDao.Properties.CateId.eq("12")).unique().getUserId());
	}

	@Test
	public void categoriesFetchedForTwoUsersAreStoredUnderTheUserOfEachFetch() throws Exception {
		SCUserModel user = registerAndLogin(newPhone(), "secret14");
		final CountDownLatch saving = new CountDownLatch(1);
		SCUserArticleCate userCate = new SCUserArticleCate(mApp) {
			{
				// the SQL thread stores nothing until both fetches have answered
				mSQLExecutorService.submit(new Callable<Object>() {
					@Override
					public Object call() throws Exception {
						saving.await();
						return null;
					}
				});
			}
		};
		// Here the pairs are category levels; the rows checked below are 11 from the first fetch
		// and 13 from the second, as the backend answers them.
		String[][] fetches = {{"1", user.getUserId()}, {"2", "u2"}};
		for (String[] fetch : fetches) {
			SCArticleCateModel cate = new SCArticleCateModel();
			cate.setCateLevel(fetch[0]);
			cate.setCateType("0");
			cate.setUserId(fetch[1]);
			Result server = new Result();
			userCate.setScResultInterface(server);
			userCate.getTipsData(cate, SCEnum.STYLE_GETDATA.SERVERONLY);
			ok(server);
		}
		saving.countDown();
		SCArticleCateModelDao cates = SCDBHelper.getmInstance(mApp).getmDaoSession().getSCArticleCateModelDao();
		for (int i = 0; i < 100 && cates.queryBuilder().where(SCArticleCateModelDao.Properties.CateId.eq("13")).count() == 0; i++) {
			Thread.sleep(30);
		}
		assertEquals(user.getUserId(), cates.queryBuilder().where(SCArticleCateModelDao.Properties.CateId.eq("11")).unique().getUserId());
		assertEquals("u2", cates.queryBuilder().where(SCArticleCateModelDao.Properties.CateId.eq("13")).unique().getUserId());
	}

	@Test
	public void serverErrorReachesOnFailureWithItsCode() throws Exception {
		String phone = newPhone();
		registerAndLogin(phone, "secret7");
		Result login = new Result();
		// Correct phone with a wrong password: no data, error 1008 and a non-empty reason.
		mApi.userLogin(phone, "wrong", "device-1", login);
		await(login);
		assertNull(login.data);
		assertEquals(1008, login.error.getErrorCode());
		assertFalse(login.error.getStrErrorReason().isEmpty());

		// api2: the status and syb_info of the reply reach onFailure the same way
		Result api2 = new Result();
		ValredorAPIImpl.getInstance(mApp).getUserInfoData("no-such-user", api2, SCEnum.STYLE_GETDATA.SERVERONLY);
		await(api2);
		assertNull(api2.data);
		// An unknown user on api2 reaches onFailure with code 104.
		assertEquals(104, api2.error.getErrorCode());
		assertFalse(api2.error.getStrErrorReason().isEmpty());
	}

	@Test
	public void sessionGoneSendsTheLogoutBroadcast() throws Exception {
		String phone = newPhone();
		SCUserModel user = registerAndLogin(phone, "secret8");
		final int[] logouts = new int[1];
		// Counts every logout broadcast the application receives.
		mApp.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				logouts[0]++;
			}
		}, new IntentFilter("BROADCAST_RECEIVER_LOGOUT"));
		// a password reset (as from another device) ends the sessions of the account
		Result code = new Result();
		mApi.userRegisteredRequestVerfityMsg(phone, "86", code);
		Result reset = new Result();
		// The code the request answers with is used to reset the password to a new one.
		mApi.userResetPassword(phone, "secret8b", (String) ok(code).data, reset);
		ok(reset);

		Result oldPath = new Result();
		mApi.getGlucoseData(user, oldPath, 1, 10, SCEnum.STYLE_GETDATA.SERVERONLY);
		Result api2 = new Result();
		ValredorAPIImpl.getInstance(mApp).getUserInfoData(user.getUserId(), api2, SCEnum.STYLE_GETDATA.SERVERONLY);
		// Runs the main looper for up to 300 rounds of 20 ms, until each path has sent its
		// broadcast.
		for (int i = 0; i < 300 && logouts[0] < 2; i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(2, logouts[0]);
		// Neither request is answered through its Result once the session is gone; only the
		// broadcast reports it.
		assertFalse(oldPath.done);
		assertFalse(api2.done);
	}
}
