package app.fare;

import app.core.Account;
import app.core.AppModule;
import app.core.AuthService;
import app.core.ErrorHandler;
import app.core.MainScreen;
import app.core.Profile;
import app.core.RemoteService;
import app.core.Response;
import app.core.Session;
import app.core.TopUpService;
import app.core.Transaction;
import app.core.Transformer;

/**
 * PLACEHOLDER (BUILD.md "Growing the build"): the signatures of the real ServiceLocator in src/main/java, which
 * AppModule.create() instantiates; it goes in the commit that brings the real file in.
 */
public class ServiceLocator extends AppModule {

	@Override
	public Account.AccountFactory getAccountFactory() { throw new UnsupportedOperationException(); }

	@Override
	public Profile.ProfileFactory getPassFactory() { throw new UnsupportedOperationException(); }

	@Override
	public Transformer.TransformerFactory getTransformerFactory() { throw new UnsupportedOperationException(); }

	@Override
	public MainScreen.MainScreenProvider getMainScreenProvider() { throw new UnsupportedOperationException(); }

	@Override
	public TopUpService.TopUpServiceProvider getTopUpServiceProvider() { throw new UnsupportedOperationException(); }

	@Override
	public RemoteService.RemoteServiceProvider getRemoteServiceProvider() { throw new UnsupportedOperationException(); }

	@Override
	public AuthService.AuthServiceProvider getAuthServiceProvider() { throw new UnsupportedOperationException(); }

	@Override
	public ErrorHandler.ErrorHandlerFactory getErrorHandlerFactory() { throw new UnsupportedOperationException(); }

	@Override
	public Session.SessionFactory getSessionFactory() { throw new UnsupportedOperationException(); }

	@Override
	public Response.ResponseFactory getResponseFactory() { throw new UnsupportedOperationException(); }

	@Override
	public Transaction.TransactionFactory getTransactionFactory() { throw new UnsupportedOperationException(); }
}
