/*
 * Wraps one Documentum session opened by conectar, using the docbase, user and password from
 * system properties. Every other method uses that session, so conectar must run first. Content
 * moves through local files: reads export into temporary files registered with UtilsIO, and new
 * content is written to one before import. Lookups by id either throw DfException for an unknown
 * id or, through getObjecte, turn that into null.
 */
package nortebex.documentum;

import ajg.util.UtilsIO;

import com.documentum.fc.client.DfClient;
import com.documentum.fc.client.IDfSession;
import com.documentum.fc.client.IDfSysObject;
import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfId;
import com.documentum.fc.common.DfLoginInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Accés al docbase de Documentum dels settings ajg.docbase*.
 */
public class ClsAccesoDocumentum {

	/**
	 * This stays null until conectar runs; only desconectar checks for that.
	 */
	private IDfSession session;

	public ClsAccesoDocumentum conectar() throws DfException {
		DfLoginInfo login = new DfLoginInfo();
		login.setUser(System.getProperty("ajg.docbase.user"));
		login.setPassword(System.getProperty("ajg.docbase.password"));
		// Each call opens a new session and returns this, so creating and connecting chain in one
		// expression.
		session = DfClient.getLocalClient().newSession(System.getProperty("ajg.docbase"), login);
		return this;
	}

	public void desconectar() throws DfException {
		if (session != null) {
			session.disconnect();
		}
	}

	public String getIdDocFromCSV(String codiCSV) throws DfException {
		// codiCSV is placed between quotes in the qualification exactly as given, and null comes
		// back when nothing matches.
		IDfSysObject doc = session.getObjectByQualification("dm_document where codi_csv = '" + codiCSV + "'");
		return doc == null ? null : doc.getString("r_object_id");
	}

	/** null quan el document no existeix. */
	public String getTipoDocumento(String idDocumento) {
		IDfSysObject doc = getObjecte(idDocumento);
		return doc == null ? null : doc.getContentType();
	}

	public static String getNombreFicheroAleatorio() {
		return UUID.randomUUID().toString();
	}

	/**
	 * The file goes to path + nom with no separator added, so path needs a trailing one; false
	 * means nothing was written.
	 */
	public boolean exportarDocumentoLocalSiExisteix(String idDocumento, String nom, String path) throws DfException {
		IDfSysObject doc = getObjecte(idDocumento);
		if (doc == null) {
			return false;
		}
		new File(path).mkdirs();
		doc.getFile(path + nom);
		return true;
	}

	/**
	 * Any DfException, not only one for a missing object, becomes null here.
	 */
	private IDfSysObject getObjecte(String idDocumento) {
		try {
			return session.getObject(new DfId(idDocumento));
		} catch (DfException e) {
			return null;
		}
	}

	public byte[] getContingut(String idDocumento) throws DfException, IOException {
		// The temporary file is deleted only by UtilsIO.removeTempFiles called on the same thread.
		File temporal = UtilsIO.creaFitxerTemporal();
		session.getObject(new DfId(idDocumento)).getFile(temporal.getPath());
		return Files.readAllBytes(temporal.toPath());
	}

	public String creaDocument(String codiCSV, String tipus, byte[] contingut) throws DfException, IOException {
		File temporal = UtilsIO.creaFitxerTemporal();
		Files.write(temporal.toPath(), contingut);
		IDfSysObject doc = session.newObject("dm_document");
		doc.setString("codi_csv", codiCSV);
		doc.setContentType(tipus);
		doc.setFile(temporal.getPath());
		doc.save();
		return doc.getString("r_object_id");
	}

	public String creaVersioSegellada(String idDocumento, String segell) throws DfException {
		IDfSysObject doc = session.getObject(new DfId(idDocumento));
		doc.setString("ajg_signatura", segell);
		// The returned id names the new version that carries the signature, while idDocumento
		// still names the unsigned one.
		return doc.checkin(false, "").getId();
	}

	public String getAtribut(String idDocumento, String nom) throws DfException {
		return session.getObject(new DfId(idDocumento)).getString(nom);
	}

	public void setAtribut(String idDocumento, String nom, String valor) throws DfException {
		IDfSysObject doc = session.getObject(new DfId(idDocumento));
		doc.setString(nom, valor);
		// Unlike creaVersioSegellada, save updates this same version in place.
		doc.save();
	}

	public void esborrar(String idDocumento) throws DfException {
		session.getObject(new DfId(idDocumento)).destroy();
	}
}
