/*
 * Holds the organization, business app, book type, period and init flag of one selected row, and
 * turns them into a comma-joined string and back. toString writes nine values in a fixed order,
 * and stringSplitToObject reads them by the same positions, so any change to one needs the same
 * change to the other.
 */
package kd.fi.fcm.formplugin.financialclose;

import org.apache.commons.lang3.StringUtils;

public class SelectRowData {
	
	private Long orgId;// 组织id
	private String bizAppId;// 业务系统ID
	private String booksTypeIdStr;// 账簿类型ID
	private Long curperiodId;// 当前期间ID
	private String orgName;// 组织名称
	private String type;// 系统名称
	private String curperiodName;// 当前期间名称
	private String bizAppName;
	private Boolean finishInit;// 是否完成初始化
	
	@Override
	public String toString() {
		// Slots 0 to 8 here are the positions stringSplitToObject reads; StringUtils.join writes a
		// null field as an empty string.
		Object[] arr = new Object[9];
		arr[0] = this.orgId;
		arr[1] = this.bizAppId;
		arr[2] = this.booksTypeIdStr;
		arr[3] = this.curperiodId;
		arr[4] = this.orgName;
		arr[5] = this.type;
		arr[6] = this.curperiodName;
		arr[7] = this.bizAppName;
		arr[8] = this.finishInit;
		return StringUtils.join(arr,",");
	}
	
	public static SelectRowData stringSplitToObject(String str) {
		// A limit of -1 keeps trailing empty fields, so "1,a,,,,,,," still yields nine elements
		// instead of stopping after "a".
		String[] arr = str.split(",", -1);
		SelectRowData obj = new SelectRowData();
		// The first value must be numeric: Long.valueOf throws NumberFormatException on an empty
		// string, which is what a null orgId becomes in toString.
		obj.setOrgId(Long.valueOf(arr[0]));
		obj.setBizAppId(arr[1]);
		obj.setBooksTypeIdStr(arr[2]);
		// An empty period id becomes 0L rather than null.
		obj.setCurperiodId(StringUtils.isNotEmpty(arr[3]) ? Long.parseLong(arr[3]) : 0L);
		obj.setOrgName(arr[4]);
		obj.setType(arr[5]);
		obj.setCurperiodName(arr[6]);
		obj.setBizAppName(arr[7]);
		// parseBoolean gives true only for "true" in any case, so an empty slot or "null" reads as
		// false.
		obj.setFinishInit(Boolean.parseBoolean(arr[8]));
		return obj;
	}

	public Long getOrgId() {
		return orgId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	public String getBizAppId() {
		return bizAppId;
	}

	public void setBizAppId(String bizAppId) {
		this.bizAppId = bizAppId;
	}

	public String getBooksTypeIdStr() {
		return booksTypeIdStr;
	}

	public void setBooksTypeIdStr(String booksTypeIdStr) {
		this.booksTypeIdStr = booksTypeIdStr;
	}

	public Long getCurperiodId() {
		return curperiodId;
	}

	public void setCurperiodId(Long curperiodId) {
		this.curperiodId = curperiodId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCurperiodName() {
		return curperiodName;
	}

	public void setCurperiodName(String curperiodName) {
		this.curperiodName = curperiodName;
	}

	public String getBizAppName() {
		return bizAppName;
	}

	public void setBizAppName(String bizAppName) {
		this.bizAppName = bizAppName;
	}

	public Boolean getFinishInit() {
		return finishInit;
	}

	public void setFinishInit(Boolean finishInit) {
		this.finishInit = finishInit;
	}

}
