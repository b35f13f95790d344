package nortebex.business;

/**
 * Esborrat de versions no signades.
 */
public interface EsborratDocuments {

	int esborrarVersionsNoSignades() throws Exception;

	int esborrarVersionsNoSignadesTest() throws Exception;

	int esborrarVersionsCondicionat() throws Exception;
}
