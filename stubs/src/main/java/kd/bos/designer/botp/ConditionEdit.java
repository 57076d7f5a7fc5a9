// Stand-in for the Kingdee Cosmic platform: the condition form: fields expression/exprtran edit the formula, btnok validates and returns it.
package kd.bos.designer.botp;

import com.alibaba.fastjson.JSONObject;

import java.util.EventObject;

import kd.bos.entity.botp.CRCondition;
import kd.bos.entity.botp.CRFormula;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.control.Control;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.fcm.formplugin.util.FcmFormMsgs;

public class ConditionEdit extends AbstractFormPlugin {
    private CRFormula formula = new CRCondition();

    protected CRFormula deserialize(String json) {
        CRCondition c = new CRCondition();
        if (json != null && !json.isBlank()) {
            JSONObject o = JSONObject.parseObject(json);
            c.setExpression(o.getString("expression"));
            c.setExprTran(o.getString("exprTran"));
        }
        return c;
    }

    protected void getFormulaObj(CRFormula formula) { this.formula = formula; }

    @Override
    public void afterBindData(EventObject e) {
        getModel().setValue("expression", formula.getExpression());
        getModel().setValue("exprtran", formula.getExprTran());
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        Object v = e.getChangeSet()[0].getNewValue();
        if ("expression".equals(e.getProperty().getName())) {
            formula.setExpression(v == null ? null : v.toString());
        } else if ("exprtran".equals(e.getProperty().getName())) {
            formula.setExprTran(v == null ? null : v.toString());
        }
    }

    @Override
    public void click(EventObject evt) {
        if (!"btnok".equals(((Control) evt.getSource()).getKey())) {
            return;
        }
        String expr = formula.getExpression();
        if (expr != null && !expr.isBlank()) {
            try {
                String entity = (String) getView().getFormShowParameter().getCustomParam("entitynumber");
                QueryServiceHelper.exists(entity, new QFilter[] {QFilter.of(expr)});
            } catch (RuntimeException ex) {
                getView().showErrorNotification(FcmFormMsgs.formulaSyntaxErr(ex));
                return;
            }
        }
        JSONObject o = new JSONObject();
        o.put("expression", expr);
        o.put("exprTran", formula.getExprTran());
        getView().returnDataToParent(o.toJSONString());
        getView().close();
    }
}
