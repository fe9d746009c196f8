// Stand-in for the TV system's user service "com.elraro.user/com.elraro.user.UserService" (outside code, not
// served by any registry). It keeps, for the running process, what the add/update/delete commands send
// (mailing addresses, bonus points and sign-ins, favourites) and answers the get commands from it, in the
// byte form the com.elraro.user.api classes read (SkyObjectByteSerialzie).
package com.elraro.user;

import android.util.Log;

import com.elraro.user.api.address.SkyAddressData;
import com.elraro.user.api.address.SkyAddressList;
import com.elraro.user.api.bonuspoint.BonusPointAddResult;
import com.elraro.user.api.bonuspoint.BonusPointItem;
import com.elraro.user.api.bonuspoint.BonusPointItemInfo;
import com.elraro.user.api.bonuspoint.BonusPointParams;
import com.elraro.user.api.bonuspoint.BonusPointQueryDatas;
import com.elraro.user.api.collect.CollectList;
import com.elraro.user.data.ByteUtil;
import com.elraro.user.data.MemberParams;
import com.elraro.user.data.UserCmdDefine.BonusPointCmd;
import com.elraro.user.data.UserCmdDefine.UserAddressCmd;
import com.obbetia.framework.skysdk.ipc.SkyApplication.SkyCmdHandler;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.obbetia.webSDK.webservice.user.Collection.CollectionDomain;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class UserService implements SkyCmdHandler {

	public static final String TARGET = "com.elraro.user/com.elraro.user.UserService";

	private static final String TAG = "UserService";

	private static final String COLLECT_ADD = "com.elraro.user.collect_add";
	private static final String COLLECT_CLEAR = "com.elraro.user.collect_clear";
	private static final String COLLECT_DELETE = "com.elraro.user.collect_delete";
	private static final String COLLECT_GET = "com.elraro.user.collect_get";
	private static final String COLLECT_SIGN = "com.elraro.user.collect_sign";

	private final List<SkyAddressData> addresses = new ArrayList<SkyAddressData>();
	private long nextAddressId = 1;

	private final BonusPointItem total = new BonusPointItem();
	private int todayCoins;
	private String todayCoinsDay = "";
	private final Set<String> signInDays = new LinkedHashSet<String>();

	private final List<CollectionDomain> collects = new ArrayList<CollectionDomain>();

	public UserService() {
		total.clientId = 0;
		total.clientName = "total";
	}

	@Override
	public synchronized byte[] onCommand(String cmd, byte[] body) {
		Log.d(TAG, "command " + cmd);
		if (UserAddressCmd.ADD_ADDRESS.toString().equals(cmd)) {
			return addAddress(new SkyAddressData(body));
		} else if (UserAddressCmd.UPDATE_ADDRESS.toString().equals(cmd)) {
			return updateAddress(new SkyAddressData(body));
		} else if (UserAddressCmd.DELETE_ADDRESS.toString().equals(cmd)) {
			return deleteAddress(longOf(body));
		} else if (UserAddressCmd.SET_DEFAULT_ADDRESS.toString().equals(cmd)) {
			return setDefaultAddress(longOf(body));
		} else if (UserAddressCmd.GET_ADDRESSES.toString().equals(cmd)) {
			SkyAddressList list = new SkyAddressList();
			list.list.addAll(addresses);
			list.count = addresses.size();
			return list.getBytes();
		} else if (BonusPointCmd.BONUS_POINT_ADD.toString().equals(cmd)) {
			return addBonusPoints(new BonusPointParams(body));
		} else if (BonusPointCmd.BONUS_POINT_GET.toString().equals(cmd)) {
			BonusPointQueryDatas datas = new BonusPointQueryDatas();
			datas.grades = new ArrayList();
			datas.grades.add(copy(total));
			datas.todayCoins = today().equals(todayCoinsDay) ? todayCoins : 0;
			return SkyObjectByteSerialzie.toBytes(datas);
		} else if (BonusPointCmd.BONUS_SIGN_IN.toString().equals(cmd)) {
			return toBytes(signInDays.add(today()));
		} else if (BonusPointCmd.BONUS_HAS_SIGNED.toString().equals(cmd)) {
			return toBytes(signInDays.contains(today()));
		} else if (BonusPointCmd.BONUS_SIGN_IN_DAYS.toString().equals(cmd)) {
			return SkyObjectByteSerialzie.toBytes(Integer.valueOf(signInDays.size()));
		} else if (COLLECT_ADD.equals(cmd)) {
			return addCollect(new MemberParams(body));
		} else if (COLLECT_CLEAR.equals(cmd)) {
			return clearCollects(new MemberParams(body));
		} else if (COLLECT_DELETE.equals(cmd)) {
			MemberParams p = new MemberParams(body);
			return toBytes(findCollect((String) p.get("type"), (String) p.get("uri"), true) != null);
		} else if (COLLECT_SIGN.equals(cmd)) {
			MemberParams p = new MemberParams(body);
			return toBytes(findCollect((String) p.get("type"), (String) p.get("uri"), false) != null);
		} else if (COLLECT_GET.equals(cmd)) {
			return collectPage(new MemberParams(body));
		}
		Log.w(TAG, "unknown command " + cmd);
		return null;
	}

	private byte[] addAddress(SkyAddressData data) {
		data.addressId = nextAddressId++;
		if (addresses.isEmpty()) {
			data.isDefault = 1;
		} else if (data.isDefault == 1) {
			clearDefault();
		}
		addresses.add(data);
		return toBytes(true);
	}

	private byte[] updateAddress(SkyAddressData data) {
		for (int i = 0; i < addresses.size(); i++) {
			if (addresses.get(i).addressId == data.addressId) {
				if (data.isDefault == 1) {
					clearDefault();
				}
				addresses.set(i, data);
				return toBytes(true);
			}
		}
		return toBytes(false);
	}

	private byte[] deleteAddress(long id) {
		for (Iterator<SkyAddressData> it = addresses.iterator(); it.hasNext();) {
			SkyAddressData a = it.next();
			if (a.addressId == id) {
				it.remove();
				if (a.isDefault == 1 && !addresses.isEmpty()) {
					addresses.get(0).isDefault = 1;
				}
				return toBytes(true);
			}
		}
		return toBytes(false);
	}

	private byte[] setDefaultAddress(long id) {
		for (SkyAddressData a : addresses) {
			if (a.addressId == id) {
				clearDefault();
				a.isDefault = 1;
				return toBytes(true);
			}
		}
		return toBytes(false);
	}

	private void clearDefault() {
		for (SkyAddressData a : addresses) {
			a.isDefault = 0;
		}
	}

	/** Adds params.value to the user's coins and points; answers a BonusPointAddResult. */
	private byte[] addBonusPoints(BonusPointParams params) {
		BonusPointItem change = new BonusPointItem();
		change.clientName = params.itemsTag;
		change.coins = params.value;
		change.points = params.value;
		total.coins += params.value;
		total.points += params.value;
		String day = today();
		if (!day.equals(todayCoinsDay)) {
			todayCoinsDay = day;
			todayCoins = 0;
		}
		todayCoins += params.value;
		BonusPointAddResult result = new BonusPointAddResult();
		result.itemInfo = new BonusPointItemInfo();
		result.itemInfo.itemTag = params.itemsTag;
		result.itemInfo.itemName = params.memo;
		result.thisChange = change;
		result.total = copy(total);
		return SkyObjectByteSerialzie.toBytes(result);
	}

	private byte[] addCollect(MemberParams p) {
		String type = (String) p.get("type");
		String uri = (String) p.get("uri");
		if (type == null || uri == null) {
			return toBytes(false);
		}
		findCollect(type, uri, true);
		CollectionDomain c = new CollectionDomain();
		c.type = type;
		c.uri = uri;
		byte[] content = (byte[]) p.get("content");
		c.content = content == null ? "" : new String(content);
		collects.add(0, c);
		return toBytes(true);
	}

	private byte[] clearCollects(MemberParams p) {
		String type = (String) p.get("type");
		for (Iterator<CollectionDomain> it = collects.iterator(); it.hasNext();) {
			CollectionDomain c = it.next();
			if (ByteUtil.isAllType(type) || c.type.equals(type)) {
				it.remove();
			}
		}
		return toBytes(true);
	}

	/** Newest first; pageIndex counts from 0. */
	private byte[] collectPage(MemberParams p) {
		String type = (String) p.get("type");
		int pageIndex = p.get("pageIndex") == null ? 0 : (Integer) p.get("pageIndex");
		int pageSize = p.get("pageSize") == null ? 0 : (Integer) p.get("pageSize");
		List<CollectionDomain> ofType = new ArrayList<CollectionDomain>();
		for (CollectionDomain c : collects) {
			if (ByteUtil.isAllType(type) || c.type.equals(type)) {
				ofType.add(c);
			}
		}
		List page = new ArrayList();
		if (pageSize > 0) {
			int from = Math.max(0, pageIndex) * pageSize;
			for (int i = from; i < ofType.size() && i < from + pageSize; i++) {
				page.add(ofType.get(i));
			}
		}
		return new CollectList(ofType.size(), page).getBytes();
	}

	private CollectionDomain findCollect(String type, String uri, boolean remove) {
		for (Iterator<CollectionDomain> it = collects.iterator(); it.hasNext();) {
			CollectionDomain c = it.next();
			if (c.uri.equals(uri) && (ByteUtil.isAllType(type) || c.type.equals(type))) {
				if (remove) {
					it.remove();
				}
				return c;
			}
		}
		return null;
	}

	private static BonusPointItem copy(BonusPointItem item) {
		BonusPointItem c = new BonusPointItem();
		c.clientId = item.clientId;
		c.clientName = item.clientName;
		c.coins = item.coins;
		c.points = item.points;
		return c;
	}

	private static long longOf(byte[] body) {
		Object o = SkyObjectByteSerialzie.toObject(body, Long.class);
		return o == null ? -1 : (Long) o;
	}

	private static byte[] toBytes(boolean value) {
		return SkyObjectByteSerialzie.toBytes(Boolean.valueOf(value));
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}
}
