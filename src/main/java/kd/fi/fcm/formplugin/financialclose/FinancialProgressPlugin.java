/*
 * Drives the close progress dialog. The progress bar starts once the form's data is created, and
 * on each progress tick onProgress counts the valid close log rows for the requestId in the show
 * parameters and reports how many succeeded or failed. The bar stops when every counted row is
 * finished, or after a configured number of ticks; the OK button closes the dialog.
 */
package kd.fi.fcm.formplugin.financialclose;

import java.text.NumberFormat;
import java.util.EventObject;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.control.ProgressBar;
import kd.bos.form.control.events.ClickListener;
import kd.bos.form.control.events.ProgressEvent;
import kd.bos.form.control.events.ProgresssListener;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.bd.util.BillParamUtil;
import kd.fi.fcm.formplugin.financialclose.common.CloseStateEnum;

/**
 * 结账进度条展示
 */
public class FinancialProgressPlugin extends AbstractFormPlugin implements ClickListener, ProgresssListener {

	/**
	 * Counts onProgress calls; it is compared with the configured maximum to decide when to stop
	 * polling.
	 */
	private int progressNum = 0;
	private static final String PROGRESS_BAR = "progressbarap";
	private static final Log log = LogFactory.getLog(FinancialProgressPlugin.class);
	private static final String TIPS_LABEL = "tipslabel";

	/**
	 * 进度条初始化
	 */
	@Override
	public void afterCreateNewData(EventObject e) {
		super.afterCreateNewData(e);
		ProgressBar bar = (ProgressBar) getView().getControl(PROGRESS_BAR);
		bar.start();
	}

	/**
	 * 注册页面各个控件
	 */
	@Override
	public void registerListener(EventObject e) {
		super.registerListener(e);
		this.addClickListeners("btnok");//该页面控件增加事件
		ProgressBar bar = (ProgressBar) this.getView().getControl(PROGRESS_BAR);
		bar.addProgressListener(this);
	}

	/**
	 * 进度变化时，业务逻辑
	 */
	@Override
	public void onProgress(ProgressEvent progressEvent) {

		FormShowParameter parameter = this.getView().getFormShowParameter();
		int allCount = 0;
		int finishCount;

		String requestId = (String) parameter.getCustomParam("requestId");
		progressNum++;
		QFilter pageFilter = new QFilter("requestid", "=", requestId);
		QFilter stateFilter = new QFilter("state", "=", "1");
		QFilter[] qFilters = {pageFilter, stateFilter};
		int successCount = 0;
		int failCount = 0;
		// Rows in any other state count toward the total but not as finished.
		try (DataSet dataSet = QueryServiceHelper.queryDataSet(this.getClass().getName(), "fcm_financialcloselog", "closestate", qFilters, null)) {
			for (Row row : dataSet) {
				allCount++;
				String closeState = row.getString("closestate");
				if (CloseStateEnum.SUCCESS.getCode().equals(closeState)) {
					successCount++;
				} else if (CloseStateEnum.FAIL.getCode().equals(closeState)) {
					failCount++;
				}
			}
		}
		finishCount = successCount + failCount;

		String tips = String.format(ResManager.loadKDString("共：%1$d条，成功：%2$d条，失败：%3$d条", "FinancialProgressPlugin_2", "fi-fcm-formplugin", new Object[0]), allCount, successCount, failCount);
		// When no log rows exist yet, allCount and finishCount are both 0, so the dialog reports
		// completion at once.
		if (allCount == finishCount) {
			progressEvent.setProgress(100);
			progressEvent.setText(ResManager.loadKDString("结账完成", "FinancialProgressPlugin_0", "fi-fcm-formplugin", new Object[0]));
			setProgressTip(tips);
			ProgressBar bar = (ProgressBar) getView().getControl(PROGRESS_BAR);
			bar.stop();
		} else if (progressNum <= BillParamUtil.getIntegerValue("104BM8137+43", "fi.fcm.financialprogress.maxnum", 720)) {
			int progress = calcProgress(finishCount, allCount);
			// A rounded value of 100 is not shown while rows are still open; for 199 of 200, 99.5
			// rounds to 100 and the previous display stays.
			if (progress < 100) {
				progressEvent.setProgress(progress);
				progressEvent.setText(ResManager.loadKDString("结账中", "FinancialProgressPlugin_1", "fi-fcm-formplugin", new Object[0]));
				setProgressTip(tips);
			}
		} else {
			// Past the tick limit, polling stops without showing any completion text.
			log.info("progressNum--over:" + progressNum);
			ProgressBar bar = (ProgressBar) getView().getControl(PROGRESS_BAR);
			bar.stop();
		}

	}


	/**
	 * 按钮点击事件
	 */
	@Override
	public void click(EventObject evt) {
		super.click(evt);
		Control control = (Control) evt.getSource();
		String key = control.getKey();

		switch (key) {
			case "btnok":
				this.getView().close();
				break;
			default:
				break;
		}
	}

	/**
	 * 结账进度计算
	 */
	private int calcProgress(int finishCount, int allCount) {
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(0);
		// allCount is never 0 here, because that case ends in the completion branch. The fraction
		// is formatted with no decimals and parsed back, so 3 of 8 gives 37.5, shown as 38 under
		// the format's half-even rounding.
		return Integer.parseInt(numberFormat.format((float) (finishCount) / allCount * 100));

	}

	/**
	 * 设置提示标签
	 */
	private void setProgressTip(String tip) {
		Label lblTip = (Label) getControl(TIPS_LABEL);
		lblTip.setText(tip);
	}

}
