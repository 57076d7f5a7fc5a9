/*
 * Holds the field keys of the financial close form as string constants. LIST_FIELDS groups the
 * keys that rows are filled with. It leaves out DETAILS_LINK, BILL_NO and CHECK_DETAILS, so adding
 * a new assignable field means adding it there too. LOG_FIELDS is a single literal comma-separated
 * string, not built from the constants. Renaming a constant therefore does not change the logged
 * names, and some of those names are written differently from the keys above.
 */
package kd.fi.fcm.formplugin.financialclose.common;

/**
 * <p>页面上的常量：Form field</p>
 */
public class FinancialCloseField {
	
	/**
	 * There are no instances; only the static constants are used.
	 */
	private FinancialCloseField() {}

	/**
	 * FinancialCloseUtils.getOrgInfo uses this key to filter loaded organizations by id with "in",
	 * and reads the ORG key from each DataSet row.
	 */
	public final static String ID = "id";

	/** 操作界面字段 */
	/** 组织 */
	public final static String ORG = "org";
	/** 业务系统 */
	public final static String BIZ_APP_ID = "bizappid";
	/** 当前结账期间 */
	public final static String CUR_PERIOD_ID = "curperiodid";
	/** 当前结账期间名称 */
	public final static String CUR_PERIOD_NAME = "curperiodname";
	/** 当前结账期间_期间类型 */
	public final static String PERIOD_TYPE_ID = "periodtypeid";
	/** 当前结账期间_期间类型名称 */
	public final static String PERIOD_TYPE_NAME = "periodtypename";
	/** 账簿类型 */
	public final static String BOOKS_TYPE_ID = "bookstypeid";
	/** 账簿类型名称 */
	public final static String TYPE_NAME = "typename";
	/** 结账状态 */
	public final static String CLOSE_STATE = "closestate";
	/** 处理结果 */
	public final static String DEAL_RES = "dealres";
	/** 失败项目 */
	public final static String FAIL_DETAILS = "faildetails";

    /** 详情（业务系统） */
	public final static String DETAILS_LINK = "detailslink";
	
	/** 详情（业务系统） */
    public final static String DETAILS_LINK_TAG = "detailslink_tag";
	
    /** 滚动条信息的单据编号 */
    public final static String BILL_NO = "billno";
    
    /** 明细按钮标签名 */
    public final static String CHECK_DETAILS = "checkDetails";
    
    /** 开始期间_期间Id */
    public static final String START_PERIOD_ID = "startperiodid";
    
    /** 开始期间_期间名称 */
    public static final String START_PERIOD_NAME = "startperiodname";
    /** 是否完成初始化 **/
    public final static String IS_FINISH_INIT="isfinishinit";

    /** 赋值的字段 */
    public static final String LIST_FIELDS[] = { 
    		/** 显示的字段 */
            ORG,
            /** 当前结账期间 */
            CUR_PERIOD_ID, 
            CUR_PERIOD_NAME,
            /** 期间类型 */
            PERIOD_TYPE_ID,
            PERIOD_TYPE_NAME,
            /** 账簿类型 */
            BOOKS_TYPE_ID, 
            TYPE_NAME,
            BIZ_APP_ID,
            
            /** 处理结果 */
            DEAL_RES,
            FAIL_DETAILS,
            
            /** 查看详情的超链接字段 **/
            DETAILS_LINK_TAG,
            CLOSE_STATE,
            /** 结账开始期间 **/
            START_PERIOD_ID,
            START_PERIOD_NAME,
            /** 是否完成初始化 **/
            IS_FINISH_INIT
    };
    /** 打印log的字段 */
    public static final String LOG_FIELDS = "org,bizappid,booktypeid,curperiod,"
    		+ "faildetails,detailslink_tag,dealres,closestate";
    
}
