// Stand-in for the Cosmic platform: a condition formula.
package kd.bos.entity.botp;

import kd.bos.entity.MainEntityType;

public class CRCondition extends CRFormula {
    public String buildFullFormula(MainEntityType entityType) { return getExpression(); }
}
