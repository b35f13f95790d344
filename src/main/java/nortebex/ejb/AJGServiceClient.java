/*
 * Command-line client: it looks up the remote home over JNDI, creates the bean and prints the
 * result of the one call named by args[0].
 */
package nortebex.ejb;

import cat.gencat.justicia.ajg.model.xmlbeans.AjgBaixaDocDocument;

import java.io.File;

import javax.naming.InitialContext;

/**
 * Crida una feina: "ping TEXT", "ajgBaixaDoc FITXER.xml" o el nom d'una altra.
 */
public final class AJGServiceClient {

	public static void main(String[] args) throws Exception {
		AJGServiceRemote remot = ((AJGServiceHome) new InitialContext().lookup("AJGServiceRemoteHome")).create();
		// Any other name is invoked by reflection as a no-argument method, for example
		// signarResoluciones; an unknown name throws NoSuchMethodException.
		System.out.println(args[0].equals("ping") ? remot.ping(args[1]) : args[0].equals("ajgBaixaDoc")
				? remot.ajgBaixaDoc(AjgBaixaDocDocument.Factory.parse(new File(args[1]))) : AJGServiceRemote.class.getMethod(args[0]).invoke(remot));
	}
}
