/*
 * Extends the condition editor so that, for the general ledger app, F7 pickers in the condition
 * filter grid are narrowed to the caller's context. When listeners are registered, it reads the
 * org id, app code, optional account book type and the current formula from the form's custom
 * parameters. It then attaches one listener to the "ffiltergrid" control. For account views, that
 * listener adds an org base-data filter and an account table filter. The account table comes from
 * the org's account book of the given type and from the account table clauses already present in
 * the formula. For voucher types, it adds only the org base-data filter.
 */
package kd.fi.fcm.formplugin.components;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.designer.botp.ConditionEdit;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.botp.CRCondition;
import kd.bos.entity.botp.CRFormula;
import kd.bos.form.control.FilterGrid;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.form.field.events.BeforeFilterF7SelectListener;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.fi.fcm.business.utils.gl.AccSysUtil;

public class FcmConditionEdit extends ConditionEdit {

	public static final String TREE_VIEW_ROOT_VISIBLE = "treeViewRootVisible";
	private static final String NON_FIELDS = "nonFields";
	private static final String APP_GL = "gl";
	/**
	 * Captures each parenthesized clause on an accounttable field, non-greedy up to the first "
	 * )"; for example, "( accounttable.number = '001' ) and ( org = 1 )" yields only "(
	 * accounttable.number = '001' )".
	 */
	private static Pattern ACCOUNT_TABLE_CONDITION_PATTERN = Pattern
			.compile("(\\( accounttable\\..*? \\))");

	@Override
	public void registerListener(EventObject e) {
		super.registerListener(e);
		FilterGrid filterGrid = getView().getControl("ffiltergrid");
		Map<String, Object> formCustParams = getView().getFormShowParameter().getCustomParams();
		// context_orgid must be present and hold a decimal long, otherwise registration throws.
		Long orgId = Long.parseLong(formCustParams.get("context_orgid").toString());
		String appCode = (String) formCustParams.get("context_appcode");
		// Zero stands for "no book type" and makes the listener skip the account book lookup.
		Long accountBookTypeId = 0L;
		if(formCustParams.get("accountbooktype") != null
				&& StringUtils.isNotEmpty(formCustParams.get("accountbooktype").toString())){
			accountBookTypeId = Long.parseLong(formCustParams.get("accountbooktype").toString());
		}

		String conditionJson = (String) getView().getFormShowParameter().getCustomParam("formula");
		CRFormula formulaObj = deserialize(conditionJson);
		// The parsed formula is passed to the listener, so each account F7 can reuse the account
		// table clauses of the condition.
		getFormulaObj(formulaObj);
		// 传入现有条件，科目F7按其中的科目表条件过滤
		filterGrid.addBeforeF7SelectListener(
				new EntityFieldF7Listener(orgId, appCode, formulaObj, this.getEntityType(), accountBookTypeId));
	}

	/**
	 * Resolves the entity named by the "entitynumber" parameter; the listener needs it to render
	 * the formula as text.
	 */
	private MainEntityType getEntityType() {
		String entityNumber = (String) getView().getFormShowParameter().getCustomParams().get("entitynumber");
		return EntityMetadataCache.getDataEntityType(entityNumber);
		
	}

	private static class EntityFieldF7Listener implements BeforeFilterF7SelectListener {

		private Long orgId;
		private String appCode;
		private CRFormula curFormulaObj;
		private MainEntityType curEntityType;
		private Long bookTypeId;
		
		private EntityFieldF7Listener(Long orgId, String appCode, CRFormula curFormulaObj, MainEntityType curEntityType,
				Long bookTypeId) {
			super();
			this.orgId = orgId;
			this.appCode = appCode;
			this.curFormulaObj = curFormulaObj;
			this.curEntityType = curEntityType;
			//账簿类型
			this.bookTypeId = bookTypeId;
		}

		@Override
		public void beforeF7Select(BeforeFilterF7SelectEvent evt) {
			// Any app other than "gl", including a null app code, leaves every F7 unchanged.
			if (!APP_GL.equals(appCode)) {
				return;
			}
			switch (evt.getRefEntityId()) {
			case "bd_accountview":
				// An org id of 0 skips the base-data filter for account views.
				if (this.orgId != 0) {
					evt.getCustomQFilters().add(BaseDataServiceHelper.getBaseDataFilter("bd_accountview", this.orgId));
				}
				
				// The account book lookup uses one book matching both org and book type; if none
				// is found, no account table filter is added.
				if(this.bookTypeId != 0 && AccSysUtil.isBizUnitInBDControlOrg(this.orgId)) {
					DynamicObject accountBook = QueryServiceHelper.queryOne("gl_accountbook", "accounttable", 
							new QFilter[] {
							new QFilter("org", "=", this.orgId),
							new QFilter("bookstype", "=", this.bookTypeId)
					});
					if(accountBook != null) {
						evt.getCustomQFilters().add(new QFilter("accounttable", "=", accountBook.getLong("accounttable")));
					}
				}
				
				// 将当前条件中的科目表条件加到科目F7过滤中
				String curConditionStr = ((CRCondition) curFormulaObj).buildFullFormula(curEntityType);
				if (StringUtils.isNotEmpty(curConditionStr)) {
					Matcher matcher = ACCOUNT_TABLE_CONDITION_PATTERN.matcher(curConditionStr);
					List<String> filterConditions = new ArrayList<String>(1);
					// Each matched clause becomes its own QFilter through QFilter.of, so several
					// account table clauses each add a filter.
					while (matcher.find()) {
						filterConditions.add(matcher.group(1));
					}
					if (!filterConditions.isEmpty()) {
						filterConditions.stream()
								.forEach(x -> evt.getCustomQFilters().add(QFilter.of(x)));
					}
				}
				break;
			case "gl_vouchertype":
				// Unlike the account view branch, this adds the base-data filter without checking
				// for a zero org id.
				evt.addCustomQFilter(BaseDataServiceHelper.getBaseDataFilter("gl_vouchertype", this.orgId));
				break;
			default:
				break;
			}

		}

	}
}
