/*
 * Business interface implemented by AJGServiceEJBBean, so the compiler checks the bean's
 * signatures against it. It extends java.rmi.Remote, so its methods may throw RemoteException,
 * which the bean uses to report failed batch runs.
 */
package nortebex.ejb;

import cat.gencat.justicia.ajg.model.xmlbeans.AjgBaixaDocDocument;
import cat.gencat.justicia.ajg.model.xmlbeans.AjgBaixaDocRetornDocument;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface MyBusinessInterface extends Remote {
	
	/**
	 * @param cadena cadena d'entrada de test
	 * @return cadena de tornada amb el ping
	 * @throws RemoteException s'ha generat un error 
	 * 
	 */
	String ping(String cadena) throws RemoteException;
	
	/**
	 * Each batch operation returns a result string or throws RemoteException with the cause's
	 * message.
	 */
	String signarResoluciones() throws RemoteException;

	String signarNotificacions() throws RemoteException;

	String generarNotificacions() throws RemoteException;

	String validarNotificacions() throws RemoteException;

	String enviamentSFC() throws RemoteException;

	String consultaSFC() throws RemoteException;

	String justificaSFC() throws RemoteException;

	String esborraVersionsNoSignades() throws RemoteException;

	String esborraVersionsNoSignadesTest() throws RemoteException;

	String esborraDocumentumCondicio() throws RemoteException;

	String aplicaNouSegellAbansDeCaducar() throws RemoteException;
	
	/**
	 * Declares no RemoteException, matching the bean, which places every failure inside the
	 * returned document.
	 */
	AjgBaixaDocRetornDocument ajgBaixaDoc(AjgBaixaDocDocument indoc);

	String generaFicheroIDOResol() throws RemoteException;

	String aplicaNouSegellNoResegellades() throws RemoteException;

	String accioPreassigna() throws RemoteException;

	String descarregaCertificats() throws RemoteException;

	String enviamentIncidencies() throws RemoteException;

}
