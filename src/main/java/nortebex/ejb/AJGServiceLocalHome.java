package nortebex.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home; create returns an AJGServiceLocal offering only ping.
 */
public interface AJGServiceLocalHome extends EJBLocalHome {

	/**
	 * @return AJGServiceLocal
	 * @throws CreateException s'ha generat un error en la creació
	 * 
	 */
	AJGServiceLocal create() throws CreateException;
}
