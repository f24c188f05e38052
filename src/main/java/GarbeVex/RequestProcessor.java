package GarbeVex;

/** Runs a query held by a ServiceRequest against the service. */
public interface RequestProcessor {
    void process(ServiceRequest request) throws ServiceException;
}
