/*
 * Stateless session bean that exposes batch jobs over EJB remoting. On creation it configures
 * log4j from a file picked by the "entorn" system property, then runs the onEjbCreate hook. Most
 * operations build a fresh business object or call a static access class, delegate to it, and
 * return the result as a String. They turn any exception into a RemoteException and clear temp
 * files in a finally block. ajgBaixaDoc instead exports a document from the repository and reports
 * the outcome as codes in an XML reply, opening and closing its own connection per call; only the
 * static logger is shared.
 */
package nortebex.ejb;

import ajg.util.UtilsIO;

import nortebex.business.ClsGeneracioBO;
import nortebex.business.ClsSignaturaBO;
import nortebex.business.ClsValidacioBO;
import nortebex.business.EsborratDocuments;
import nortebex.business.ValidaSignaturesBO;
import nortebex.business.imp.ClsGeneracioNotificaciones;
import nortebex.business.imp.ClsSignaturaNotificaciones;
import nortebex.business.imp.ClsSignaturaResoluciones;
import nortebex.business.imp.ClsValidacioNotificaciones;
import nortebex.business.imp.EsborratDocumentsImpl;
import nortebex.business.imp.ValidaSignaturesImpl;
import nortebex.business.impl.BOGestioEco;
import nortebex.business.impl.BOIdoResoluciones;
import nortebex.business.impl.BOPreassigna;
import nortebex.documentum.ClsAccesoDocumentum;
import nortebex.sfc.SFCAccess;

import aura.infraestructura.excepcion.ClsExcepcionRuntime;
import aura.infraestructura.util.ClsConstantesCompositor;

import cat.gencat.justicia.ajg.model.xmlbeans.AjgBaixaDocDocument;
import cat.gencat.justicia.ajg.model.xmlbeans.AjgBaixaDocRetornDocument;
import cat.gencat.justicia.ajg.model.xmlbeans.AjgBaixaDocRetornType;

import java.net.URL;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.xml.DOMConfigurator;

public class AJGServiceEJBBean implements MyBusinessInterface, SessionBean {

	private static final Log log = LogFactory.getLog(AJGServiceEJBBean.class);

	private static final long serialVersionUID = 1L;
	
		
	/**
	 * The container needs a public no-argument constructor to pool instances; all set-up happens
	 * in ejbCreate.
	 */
	public AJGServiceEJBBean() { }
	
	/** 
	 * Creació del EJB
	 * @throws javax.ejb.CreateException 
	 */
	public void ejbCreate() throws javax.ejb.CreateException {
		try{
			// inicialització dels log4j
			URL url = Thread.currentThread().getContextClassLoader().getResource("log4j."+System.getProperty("entorn")+".xml");  
				DOMConfigurator.configure(url);
			AJGServiceEJBBean.class.getProtectionDomain();
		} catch (Exception ex) {
			log.error("Error en la inicializaci\u00F3n de l'EJB", ex);
			// Rethrowing aborts bean creation, so onEjbCreate never runs with logging left
			// unconfigured.
			throw new ClsExcepcionRuntime("Error en la inicializaci\u00F3n del log4j", ex);
			
		}
		// Runs only after log4j is configured, so overrides can log safely.
		onEjbCreate();
	}
	
	/**
	 * Extension hook for subclasses; the default only writes a debug line.
	 */
	protected void onEjbCreate() throws CreateException {
		log.debug("EJB is created");
	}

	/**
	 * Element gestor de context del EJB
	 * @param sessionContext Context handler
	 * @throws EJBException EJBException
	 * @throws RemoteException RemoteException
	 */
	public void setSessionContext(final SessionContext sessionContext) throws EJBException, RemoteException {
		// The context is not stored, so no method here can use it later.
		log.debug("EJB gets context");
	}

	public void ejbActivate() throws EJBException, RemoteException {
		// Stateless beans are never passivated or activated, so the container should never call
		// this; throwing makes a misconfigured deployment visible.
		throw new IllegalStateException("ejbActivate must not be invoked on a stateless session bean");
	}

	public void ejbPassivate() throws EJBException, RemoteException {
		throw new IllegalStateException("ejbPassivate must not be invoked on a stateless session bean");
	}

	/**
	 * Esborrat del EJB
	 * @throws EJBException EJBException
	 * @throws RemoteException RemoteException
	 */
	public void ejbRemove() throws EJBException, RemoteException {
		// No resources are held per instance, so removal only logs.
		log.debug("EJB is Removed");
	}

	/**
	 * Exemple de point d'entra
	 * 
	 */
	@Override
	public String ping(final String cadena) {
		log.debug("Crida a ping des de: "+cadena);
		// For example, cadena "batch" with entorn "pre" and server "srv1" returns "Hola batch des
		// de pre srv1"; unset properties appear as "null".
		String tornada = "Hola "+ cadena + " des de " +System.getProperty("entorn") +" "+ System.getProperty("weblogic.Name");
		return tornada;
	}

	/**
	 * Template for the batch endpoints below: build a new business object per call, return its
	 * result, map failures to RemoteException, always clear temp files.
	 */
	public String signarResoluciones() throws RemoteException {
		
		String msg = "";
		try {
			// A fresh instance per call keeps the pooled bean free of state between invocations.
			ClsSignaturaBO clsSignaturaBO = new ClsSignaturaResoluciones();
			return clsSignaturaBO.firmar();
			
		} catch (Exception e) {
			msg = "Error en la signatura de resolucions: ";
			log.error(msg , e);
			// The client gets the fixed text plus the cause's message, e.g. "Error en la signatura
			// de resolucions:  Mes informació en el log de la aplicació: <cause>", while the stack
			// trace goes only to the log.
			throw new RemoteException(msg + " Mes informació en el log de la aplicació: " + e.getMessage());
		} finally {
			// Runs on success and failure alike, so temp files from the signing step do not pile
			// up across runs.
			UtilsIO.removeTempFiles();
		}
	}

	public String signarNotificacions() throws RemoteException {
		
		String msg = "";
		try {
			ClsSignaturaBO clsSignaturaBO = new ClsSignaturaNotificaciones();
			// Same flow as signarResoluciones, using the notification signer.
			return clsSignaturaBO.firmar();
			
		} catch (Exception e) {
			msg = "Error en la signatura de notificacions: ";
			log.error(msg , e);
			throw new RemoteException(msg + " Mes informació en el log de la aplicació: " + e.getMessage());
		} finally {
			UtilsIO.removeTempFiles();
		}
	}

	public String generarNotificacions() throws RemoteException {
		
		String msg = "";
		try {
			ClsGeneracioBO clsGeneracioBO = new ClsGeneracioNotificaciones();
			// Returns whatever summary string the generator produces.
			return clsGeneracioBO.generar();
			
		} catch (Exception e) {
			msg = "Error en la generacio de notificacions: ";
			log.error(msg , e);
			throw new RemoteException(msg + " Mes informació en el log de la aplicació: " + e.getMessage());
		} finally {
			UtilsIO.removeTempFiles();
		}
	}

	public String validarNotificacions() throws RemoteException {
		
		String msg = "";
		try {
			ClsValidacioBO clsValidacioBO = new ClsValidacioNotificaciones();
			return clsValidacioBO.validar();
			
		} catch (Exception e) {
			msg = "Error en la validacio de notificacions: ";
			log.error(msg , e);
			throw new RemoteException(msg + " Mes informació en el log de la aplicació: " + e.getMessage());
		} finally {
			UtilsIO.removeTempFiles();
		}
	}
	
	public String aplicaNouSegellAbansDeCaducar() throws RemoteException {
		
		String msg = "";
		try {
			ValidaSignaturesBO validaSignaturesBO = new ValidaSignaturesImpl();
			// Re-stamps signatures before their stamp expires; the result string comes straight
			// from the business object.
			return validaSignaturesBO.aplicaNouSegellAbansDeCaducar();
			
		} catch (Exception e) {
			msg = "Error en la aplicaNouSegellAbansDeCaducar: ";
			log.error(msg , e);
			throw new RemoteException(msg + " Mes informació en el log de la aplicació: " + e.getMessage());
		} finally {
			UtilsIO.removeTempFiles();
		}
	}

	public String enviamentSFC() throws RemoteException {
		
		String msg = "";
		try {
			// SFCAccess is called statically, so no object is created; the three SFC methods
			// differ only in the static call and message.
			return SFCAccess.enviament();
			
		} catch (Exception e) {
			msg = "Error en l'enviament a SFC: ";
			log.error(msg , e);
			throw new RemoteException(msg + " Mes informació en el log de la aplicació: " + e.getMessage());
		} finally {
			UtilsIO.removeTempFiles();
		}
	}

	public String consultaSFC() throws RemoteException {
		
		String msg = "";
		try {
			return SFCAccess.consulta();
			
		} catch (Exception e) {
			msg = "Error en la consulta d'estats de SFC: ";
			log.error(msg , e);
			throw new RemoteException(msg + " Mes informació en el log de la aplicació: " + e.getMessage());
		} finally {
			UtilsIO.removeTempFiles();
		}
	}
	

	public String justificaSFC() throws RemoteException {
		
		String msg = "";
		try {
			return SFCAccess.justifica();
			
		} catch (Exception e) {
			msg = "Error en la justificació de SFC: ";
			log.error(msg , e);
			throw new RemoteException(msg + " Mes informació en el log de la aplicació: " + e.getMessage());
		} finally {
			UtilsIO.removeTempFiles();
		}
	}

	public String esborraVersionsNoSignades() throws RemoteException {
		
		String msg = "";
		try {
			EsborratDocuments bo = new EsborratDocumentsImpl();
			// The business object returns a count, which is turned into text, e.g. 3 becomes "3".
			return Integer.toString(bo.esborrarVersionsNoSignades());
		} catch (Exception e) {
			msg = "Error en l'esborrat de documents de versions no signades de documents signats: ";
			log.error(msg , e);
			throw new RemoteException(msg + " Mes informació en el log de la aplicació: " + e.getMessage());
		} finally {
			UtilsIO.removeTempFiles();
		}
	}

	public String esborraVersionsNoSignadesTest() throws RemoteException {
		
		String msg = "";
		try {
			EsborratDocuments bo = new EsborratDocumentsImpl();
			// Uses the test variant of the deletion but shares the error text of the non-test
			// method, so only the stack trace tells them apart in the log.
			return Integer.toString(bo.esborrarVersionsNoSignadesTest());
		} catch (Exception e) {
			msg = "Error en l'esborrat de documents de versions no signades de documents signats: ";
			log.error(msg , e);
			throw new RemoteException(msg + " Mes informació en el log de la aplicació: " + e.getMessage());
		} finally {
			UtilsIO.removeTempFiles();
		}
	}

	public String esborraDocumentumCondicio() throws RemoteException {
		
		String msg = "";
		try {
			EsborratDocuments bo = new EsborratDocumentsImpl();
			// Conditional deletion; the count is returned as text like the other deletion
			// endpoints.
			return Integer.toString(bo.esborrarVersionsCondicionat());
		} catch (Exception e) {
			msg = "Error en l'esborrat de documents condicionat: ";
			log.error(msg , e);
			throw new RemoteException(msg + " Mes informació en el log de la aplicació: " + e.getMessage());
		} finally {
			UtilsIO.removeTempFiles();
		}
	}
	
	/**
	 * Exports one document to the working directory and answers with codiControl "1" and the path,
	 * "-1" when the document is not found, or "-500" with the exception message; it never throws
	 * to the caller.
	 */
	public AjgBaixaDocRetornDocument ajgBaixaDoc(AjgBaixaDocDocument indoc) {
		AjgBaixaDocRetornDocument retdoc = AjgBaixaDocRetornDocument.Factory.newInstance();
		AjgBaixaDocRetornType ret = retdoc.addNewAjgBaixaDocRetorn();
	    // Each call uses its own repository connection, released in the finally block.
	    ClsAccesoDocumentum accesoDocumentum = new ClsAccesoDocumentum();
		
		try {
			accesoDocumentum.conectar();
			String strCodiCSV;
			String strIdDocumento;
			// A CSV code takes precedence; only when it is absent is the repository id read
			// directly.
			if (indoc.getAjgBaixaDoc().isSetCodiCSV()) {
				strCodiCSV = indoc.getAjgBaixaDoc().getCodiCSV();
				strIdDocumento = accesoDocumentum.getIdDocFromCSV(strCodiCSV);
			} else {
				// Set to "" so the not-found log message below still prints when the lookup was by
				// id.
				strCodiCSV = "";
				strIdDocumento = indoc.getAjgBaixaDoc().getIdDocumentum();
			}
			// StringUtils.isEmpty treats both null and "" as not found, covering a CSV that
			// resolves to nothing.
			if (StringUtils.isEmpty(strIdDocumento)) {
				ret.setCodiControl("-1");
				ret.setDescError("No s'ha trobat l'arxiu indicat");
				log.info("No s'ha trobat l'arxiu " + strCodiCSV);
				// The early return still runs the finally block, so the connection is closed.
				return retdoc;
			}
			
			String strPathExportDocumentum = ClsConstantesCompositor.getInstance().getStrWorkingPath();
			String strTipoDocumento = accesoDocumentum.getTipoDocumento(strIdDocumento);
			// A random base name plus the document type avoids clashes between concurrent exports,
			// e.g. "<random>.pdf" for type "pdf".
			String strExportName = ClsAccesoDocumentum.getNombreFicheroAleatorio() + "." + strTipoDocumento;
	
	        // False when the document cannot be exported, which is reported like a lookup miss.
	        boolean bolResultado = accesoDocumentum.exportarDocumentoLocalSiExisteix(strIdDocumento, strExportName, strPathExportDocumentum);
	        if (bolResultado) {
				ret.setCodiControl("1");
				// The working path and file name are joined with no separator added between them.
				ret.setPathDocument(strPathExportDocumentum + strExportName);
	        } else {
				ret.setCodiControl("-1");
				ret.setDescError("No s'ha trobat l'arxiu indicat");
				log.info("No s'ha trobat l'arxiu " + strIdDocumento);
	        }
		} catch (Exception exp) {
			// Any failure, including connection errors, becomes "-500" inside the reply instead of
			// an exception.
			ret.setCodiControl("-500");
			ret.setDescError(exp.getMessage());
			log.error("error", exp);
		} finally {
			// A failed disconnect is only logged, so the reply already built is still returned.
			try {
				accesoDocumentum.desconectar();
			} catch (Exception exp) {
				log.error("error", exp);
			}
		}
		return retdoc;
	}

	public String generaFicheroIDOResol() throws RemoteException {
		
		String msg = "";
		try {
			BOIdoResoluciones bo = new BOIdoResoluciones();
			// Returns the generator's integer result as text.
			return Integer.toString(bo.generaFicheroIDOResol());
		} catch (Exception e) {
			msg = "Error en la generació de IDO resolucions: ";
			log.error(msg , e);
			throw new RemoteException(msg + " Mes informació en el log de la aplicació: " + e.getMessage());
		} finally {
			UtilsIO.removeTempFiles();
		}
	}
	
	public String aplicaNouSegellNoResegellades() throws RemoteException {
		
		String msg = "";
		try {
			ValidaSignaturesBO validaSignaturesBO = new ValidaSignaturesImpl();
			// Re-stamps signatures that have not been re-stamped yet, with the same error handling
			// as aplicaNouSegellAbansDeCaducar.
			return validaSignaturesBO.aplicaNouSegellNoResegellades();
			
		} catch (Exception e) {
			msg = "Error en la nouSegellNoResegellades: ";
			log.error(msg , e);
			throw new RemoteException(msg + " Mes informació en el log de la aplicació: " + e.getMessage());
		} finally {
			UtilsIO.removeTempFiles();
		}
	}
	

	public String accioPreassigna() throws RemoteException {
		
		String msg = "";
		try {
			BOPreassigna bo = new BOPreassigna();
			// Group pre-assignment; its integer result is returned as text.
			return Integer.toString(bo.preAssignaGrupExpPL());
		} catch (Exception e) {
			msg = "Error en la preassignació de grups: ";
			log.error(msg , e);
			throw new RemoteException(msg + " Mes informació en el log de la aplicació: " + e.getMessage());
		} finally {
			UtilsIO.removeTempFiles();
		}
	}

	public String descarregaCertificats()  throws RemoteException {
		
		String msg = "";
		try {
			BOGestioEco bo = new BOGestioEco();
			// BOGestioEco backs this and the next two endpoints, each with its own new instance
			// per call.
			return Integer.toString(bo.descarregaCertificats());
		} catch (Exception e) {
			msg = "Error en la descàrrega de certificats: ";
			log.error(msg , e);
			throw new RemoteException(msg + " Mes informació en el log de la aplicació: " + e.getMessage());
		} finally {
			UtilsIO.removeTempFiles();
		}
	}

	public String enviamentIncidencies()  throws RemoteException {
		
		String msg = "";
		try {
			BOGestioEco bo = new BOGestioEco();
			// Same pattern as descarregaCertificats; only the delegated call and message differ.
			return Integer.toString(bo.enviamentIncidencies());
		} catch (Exception e) {
			msg = "Error en l'enviament d'incidencies: ";
			log.error(msg , e);
			throw new RemoteException(msg + " Mes informació en el log de la aplicació: " + e.getMessage());
		} finally {
			UtilsIO.removeTempFiles();
		}
	}
	
	public String eliminaDadesGesEco() throws RemoteException {
		
		String msg = "";
		try {
			BOGestioEco bo = new BOGestioEco();
			// The integer result of the clean-up is returned as text.
			return Integer.toString(bo.eliminaDadesGesEco());
		} catch (Exception e) {
			msg = "Error en l'eliminació de dades obsoletes de Gestió Econòmica: ";
			log.error(msg , e);
			throw new RemoteException(msg + " Mes informació en el log de la aplicació: " + e.getMessage());
		} finally {
			UtilsIO.removeTempFiles();
		}
	}

}
