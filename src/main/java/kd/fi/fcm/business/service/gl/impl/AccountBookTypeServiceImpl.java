/*
 * Loads account book types through the base domain service. The single interface method delegates
 * to the inherited getById.
 */
package kd.fi.fcm.business.service.gl.impl;

import java.util.Optional;

import kd.fi.fcm.business.service.AbstractDomainService;
import kd.fi.fcm.business.service.gl.IAccountBookTypeService;
import kd.fi.fcm.common.domain.gl.AccountBooksTypeDO;

/**
 * 账簿类型服务实现（bd_accountbookstype）
 */
public class AccountBookTypeServiceImpl extends AbstractDomainService<AccountBooksTypeDO, Long> implements IAccountBookTypeService {

    /**
     * Gives the base service the domain class and the factory that wraps each loaded row.
     */
    public AccountBookTypeServiceImpl() {
        super(AccountBooksTypeDO.class, AccountBooksTypeDO::new);
    }

    @Override
    public Optional<AccountBooksTypeDO> getAccountBookTypById(Long id) {
        return getById(id);
    }
}
