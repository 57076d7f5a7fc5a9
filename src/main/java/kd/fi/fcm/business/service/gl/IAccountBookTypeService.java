/*
 * Declares the lookup of one account book type by id, empty when absent.
 */
package kd.fi.fcm.business.service.gl;

import java.util.Optional;

import kd.fi.fcm.common.domain.gl.AccountBooksTypeDO;

/**
 * 账簿类型服务
 */
public interface IAccountBookTypeService {

    Optional<AccountBooksTypeDO> getAccountBookTypById(Long id);
}
