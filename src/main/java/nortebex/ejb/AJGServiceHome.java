package nortebex.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote home; create returns AJGServiceRemote stubs served by AJGServiceEJBBean.
 */
public interface AJGServiceHome extends EJBHome {

	/**
	 * @return AJGServiceRemote
	 * @throws CreateException s'ha generat un error en la creació
	 * @throws RemoteException s'ha generat un error 
	 */
	AJGServiceRemote create() throws CreateException, RemoteException;

}
