/*
 * Remote component interface that clients get from AJGServiceHome.create(); the container forwards
 * each call to the bean method of the same name. Every method declares RemoteException, as EJB
 * remote interfaces require.
 */
package nortebex.ejb;

import cat.gencat.justicia.ajg.model.xmlbeans.AjgBaixaDocDocument;
import cat.gencat.justicia.ajg.model.xmlbeans.AjgBaixaDocRetornDocument;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface AJGServiceRemote extends EJBObject {

	/**
	 * @param cadena cadena d'entrada de test
	 * @return cadena de tornada amb el ping
	 * @throws RemoteException s'ha generat un error 
	 * 
	 */
	String ping(String cadena) throws RemoteException;

	/**
	 * These operations take no arguments and return a summary string, or a number as text, built
	 * by the bean.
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
	 * The bean reports outcomes through codiControl in the returned document instead of throwing,
	 * so a RemoteException here comes from the container or transport.
	 */
	AjgBaixaDocRetornDocument ajgBaixaDoc(AjgBaixaDocDocument indoc) throws RemoteException;

	String generaFicheroIDOResol() throws RemoteException;

	String aplicaNouSegellNoResegellades() throws RemoteException;

	String accioPreassigna() throws RemoteException;

	String descarregaCertificats()  throws RemoteException;

	String enviamentIncidencies() throws RemoteException;

	String eliminaDadesGesEco() throws RemoteException;
}
