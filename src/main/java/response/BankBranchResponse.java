package response;

import app.citizen.model.BankBranch;

/**
 * BANKBRANCH: bank branches.
 */
public class BankBranchResponse extends ListResponse<BankBranch> {
}
