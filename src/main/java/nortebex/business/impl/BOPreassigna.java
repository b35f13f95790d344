package nortebex.business.impl;

import ajg.util.UtilsBD;

/**
 * Preassignació del grup del partit als expedients PL.
 */
public class BOPreassigna {

	public int preAssignaGrupExpPL() throws Exception {
		return UtilsBD.actualitza("UPDATE EXPEDIENT E SET GRUP = (SELECT G.ID FROM GRUP G WHERE G.PARTIT = E.PARTIT)"
				+ " WHERE E.TIPUS = 'PL' AND E.GRUP IS NULL AND EXISTS (SELECT 1 FROM GRUP G WHERE G.PARTIT = E.PARTIT)");
	}
}
