// Stand-in for the Cosmic platform: a formula.
package kd.bos.entity.botp;

public class CRFormula {
    private String expr, tran;

    public String getExpression() { return expr; }
    public void setExpression(String s) { expr = s; }
    public String getExprTran() { return tran; }
    public void setExprTran(String s) { tran = s; }
}
