/*
 * Integration tests that call the remote bean through JNDI and check results in the database and
 * in a file-based docbase under target/prova. Each test starts from an emptied target/prova and
 * DOCUMENT table, seeds data with valor and documents, then reads states back with valor and
 * output files with linies.
 */
package nortebex.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cat.gencat.justicia.ajg.model.xmlbeans.AjgBaixaDocDocument;
import cat.gencat.justicia.ajg.model.xmlbeans.AjgBaixaDocRetornType;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.ColumnListHandler;
import org.junit.Before;
import org.junit.Test;

public class AJGServiceTest {

	/**
	 * Static, so the bean is created once and reused by every test.
	 */
	private static AJGServiceRemote remot;

	@Before
	public void buida() throws Exception {
		if (remot == null) {
			remot = ((AJGServiceHome) new InitialContext().lookup("AJGServiceRemoteHome")).create();
		}
		if (new File("target/prova").exists()) {
			// Reverse order deletes files before their folders, because File.delete fails on a
			// folder that is not empty.
			Files.walk(Paths.get("target/prova")).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		// Only DOCUMENT is emptied here; each test inserts its own rows into the other tables.
		valor("DELETE FROM DOCUMENT");
	}

	@Test
	public void ping() throws Exception {
		assertEquals("Hola hola des de local AJGServer", remot.ping("hola"));
	}

	@Test
	public void baixaDoc() throws Exception {
		// A document can be fetched by codi_csv or by Documentum id; an unknown one gives control
		// code -1 and a null request gives -500.
		documents();
		assertEquals("1", Files.readString(Paths.get(baixa("<codiCSV>CSV1</codiCSV>").getPathDocument())));
		assertEquals("2", Files.readString(Paths.get(baixa("<idDocumentum>d2</idDocumentum>").getPathDocument())));
		assertEquals("-1", baixa("<codiCSV>CSV3</codiCSV>").getCodiControl());
		assertEquals("-1", baixa("<idDocumentum>d3</idDocumentum>").getCodiControl());
		assertEquals("-500", remot.ajgBaixaDoc(null).getAjgBaixaDocRetorn().getCodiControl());
	}

	@Test
	public void signaturaGeneracioIValidacio() throws Exception {
		documents();
		// The two seeded rows have no ESTAT in the insert yet are signed as PENDENT, so the table
		// must supply that value.
		assertEquals("Resolucions signades: 2", remot.signarResoluciones());
		assertEquals("Notificacions generades: 2", remot.generarNotificacions());
		assertEquals("Notificacions signades: 2", remot.signarNotificacions());
		// valor returns the id wrapped in brackets, and stripping non-word characters leaves the
		// newest notification version's id. Its content is then changed so its signature no longer
		// matches.
		Files.writeString(contingut(valor("SELECT MAX(ID_DOCUMENTUM) FROM DOCUMENT WHERE TIPUS = 'N'").replaceAll("\\W", "")), "canviat");
		assertEquals("Notificacions validades: 1, erronies: 1", remot.validarNotificacions());
		// Descending id order puts the altered notification first.
		assertEquals("[[ERRONI, VALIDAT]]", valor("SELECT ESTAT FROM DOCUMENT WHERE TIPUS = 'N' ORDER BY ID_DOCUMENTUM DESC"));
	}

	@Test(expected = RemoteException.class)
	public void signaturaDunDocumentQueNoEsADocumentum() throws Exception {
		valor("INSERT INTO DOCUMENT (ID_EXPEDIENT, TIPUS, ID_DOCUMENTUM) VALUES (1, 'R', 'd1')");
		// No docbase files exist, so reading d1's content fails and the container reports the
		// error as RemoteException.
		remot.signarResoluciones();
	}

	@Test
	public void segellNouIEsborrat() throws Exception {
		documents();
		remot.signarResoluciones();
		valor("UPDATE DOCUMENT SET ESTAT = 'VALIDAT' WHERE ID_DOCUMENTUM_NO_SIGNAT = 'd1'");
		// Both rows count, including the one set to VALIDAT; the second call finds none because
		// RESEGELLAT is now TRUE.
		assertEquals("Documents segellats de nou: 2", remot.aplicaNouSegellNoResegellades());
		assertEquals("Documents segellats de nou: 0", remot.aplicaNouSegellNoResegellades());
		// With the starting ajg.segell.dies, no expiry falls within the window. The property is
		// read on every call, so setting 4000 days reaches both expiries on the next one.
		assertEquals("Documents segellats de nou: 0", remot.aplicaNouSegellAbansDeCaducar());
		System.setProperty("ajg.segell.dies", "4000");
		assertEquals("Documents segellats de nou: 2", remot.aplicaNouSegellAbansDeCaducar());
		// The dry run counts both unsigned versions but leaves d1's content in place.
		assertEquals("2", remot.esborraVersionsNoSignadesTest());
		assertTrue(Files.exists(contingut("d1")));
		// Only the VALIDAT row's unsigned version, d1, is deleted, and the last call then takes
		// the remaining SIGNAT row's version.
		assertEquals("1", remot.esborraDocumentumCondicio());
		assertFalse(Files.exists(contingut("d1")));
		assertEquals("1", remot.esborraVersionsNoSignades());
	}

	@Test
	public void preassignaElGrupDelPartit() throws Exception {
		valor("INSERT INTO GRUP VALUES ('G1', 'BCN'); INSERT INTO EXPEDIENT VALUES (1, 'PL', 'BCN', NULL), (2, 'PL', 'GIR', NULL), (3, 'AB', 'BCN', NULL)");
		// Only expedient 1 is PL with a group for its partit; expedient 2's partit has no group
		// and expedient 3 is not PL.
		assertEquals("1", remot.accioPreassigna());
	}

	@Test
	public void idoISfc() throws Exception {
		valor("INSERT INTO DOCUMENT (ID, ID_EXPEDIENT, TIPUS, ID_DOCUMENTUM, ESTAT) VALUES (1001, 1, 'R', 'a', 'SIGNAT'), (1002, 2, 'R', 'b', 'VALIDAT'), (1003, 3, 'R', 'c', 'PENDENT')");
		// Row 1003 is PENDENT, so only 1001 and 1002 are written, each as
		// ID_EXPEDIENT;ID;ID_DOCUMENTUM.
		assertEquals("2", remot.generaFicheroIDOResol());
		assertEquals(List.of("1;1001;a", "2;1002;b"), linies("ido", ""));
		// The rows are now flagged IDO, and an empty list writes no second file, so the lines read
		// above stay the only ones.
		assertEquals("0", remot.generaFicheroIDOResol());
		assertEquals("Documents enviats a SFC: 2", remot.enviamentSFC());
		assertEquals(List.of("1001;1;a", "1002;2;b"), linies("sfc/sortida", "E"));
		Files.createDirectories(Paths.get("target/prova/sfc/entrada"));
		Files.writeString(Paths.get("target/prova/sfc/entrada/estats.txt"), "1001;ACCEPTAT\n1002;REBUTJAT\n1003;ACCEPTAT");
		// 1003 was never sent, so its line changes nothing and its state stays null.
		assertEquals("Estats de SFC actualitzats: 2", remot.consultaSFC());
		assertEquals("Documents justificats a SFC: 1", remot.justificaSFC());
		assertEquals(List.of("1001;1"), linies("sfc/sortida", "J"));
		assertEquals("[[JUSTIFICAT, REBUTJAT, null]]", valor("SELECT ESTAT_SFC FROM DOCUMENT ORDER BY ID"));
		// consulta deletes the input file after applying it.
		assertEquals(0, linies("sfc/entrada", "").size());
	}

	@Test
	public void gestioEconomica() throws Exception {
		documents();
		valor("INSERT INTO CERTIFICAT VALUES (1, 'd1', DATEADD(DAY, -400, NOW()), FALSE), (2, 'd2', NOW(), FALSE), (3, 'd3', DATEADD(DAY, -400, NOW()), FALSE);"
				+ "INSERT INTO INCIDENCIA VALUES (1, 'u', DATEADD(DAY, -400, NOW()), FALSE), (2, 'dos', NOW(), FALSE)");
		// Certificate 3 points to d3, which has no docbase file, so it is skipped.
		assertEquals("2", remot.descarregaCertificats());
		assertEquals("2", remot.enviamentIncidencies());
		// The file holds d2's content, exported as CERT_2.txt from its content type txt.
		assertEquals(List.of("2"), linies("geseco", "CERT_2.txt"));
		assertEquals(2, linies("geseco", "I").size());
		valor("INSERT INTO INCIDENCIA VALUES (3, 'tres', DATEADD(DAY, -400, NOW()), FALSE)");
		// Certificate 1 and incidence 1 are handled and 400 days old, so both go; the rows with id
		// 2 are recent, and id 3 in each table was never handled.
		assertEquals("2", remot.eliminaDadesGesEco());
		assertEquals("[[2, 3, 2, 3]]", valor("SELECT ID FROM CERTIFICAT UNION ALL SELECT ID FROM INCIDENCIA"));
	}

	private static void documents() throws Exception {
		// contingut("") has the docbase folder as its parent.
		Files.createDirectories(contingut("").getParent());
		for (int i = 1; i <= 2; i++) {
			// Each document gets codi_csv CSV1 or CSV2 and content "1" or "2", which baixaDoc
			// reads back.
			Files.writeString(Paths.get("target/prova/docbase/ajg/d" + i + ".properties"), "r_object_id=d" + i + "\nr_object_type=dm_document\na_content_type=txt\ncodi_csv=CSV" + i);
			Files.writeString(contingut("d" + i), "" + i);
		}
		valor("INSERT INTO DOCUMENT (ID_EXPEDIENT, TIPUS, ID_DOCUMENTUM) VALUES (1, 'R', 'd1'), (2, 'R', 'd2')");
	}

	private static Path contingut(String id) {
		return Paths.get("target/prova/docbase/ajg", id + ".content");
	}

	private static AjgBaixaDocRetornType baixa(String peticio) throws Exception {
		return remot.ajgBaixaDoc(AjgBaixaDocDocument.Factory.parse("<ajgBaixaDoc xmlns=\"http://justicia.gencat.cat/ajg/model/xmlbeans\">"
				+ peticio + "</ajgBaixaDoc>")).getAjgBaixaDocRetorn();
	}

	private static String valor(String sql) throws Exception {
		// QueryRunner.execute returns one list per result set, so a query prints like [[a, b]] and
		// a statement with no result set prints [].
		return new QueryRunner((DataSource) new InitialContext().lookup("openejb:Resource/jdbc/AJG")).execute(sql, new ColumnListHandler<Object>()).toString();
	}

	private static List<String> linies(String carpeta, String prefix) throws Exception {
		List<String> linies = new ArrayList<String>();
		// Gathers the lines of every file in the folder whose name starts with prefix; an empty
		// prefix takes every file.
		for (File fitxer : new File("target/prova", carpeta).listFiles((dir, nom) -> nom.startsWith(prefix))) {
			linies.addAll(Files.readAllLines(fitxer.toPath()));
		}
		return linies;
	}
}
