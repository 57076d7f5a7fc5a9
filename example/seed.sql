-- Seed data of the FCM example: a cloud, two apps, three orgs, GL books, check items, logs.
INSERT INTO t_meta_bizcloud (fid, fnumber, fname) VALUES ('FICLOUD', 'FI', '财务云');
INSERT INTO t_meta_bizapp (fid, fnumber, fname, fsequence, fbizcloudid) VALUES
 ('83bfebc8000017ac', 'gl', '总账', 1, 'FICLOUD'), ('83bfebc800001aac', 'fa', '固定资产', 2, 'FICLOUD');
INSERT INTO t_meta_entityobject (fid, fnumber, fname, fbizappidid) VALUES ('GLBOOK', 'gl_accountbook', '账簿', '83bfebc8000017ac');
INSERT INTO t_org_org (fid, fnumber, fname, fenable, ffisaccounting, ffisbankroll, fisvirtual) VALUES
 (100000, '01', '集团', TRUE, TRUE, FALSE, FALSE), (100001, '02', '虚拟组织', TRUE, TRUE, FALSE, TRUE),
 (100002, '03', '华南公司', TRUE, TRUE, FALSE, FALSE);
INSERT INTO t_bd_accountbookstype (fid, fnumber, fname, faccounttype, fismain) VALUES
 (1, '01', '主账簿', '1', TRUE), (2, '02', '副账簿', '2', FALSE);
INSERT INTO t_bd_periodtype (fid, fnumber, fname) VALUES (1, '01', '自然年度');
INSERT INTO t_bd_period (fid, fnumber, fname, fperiodyear, fperiodnumber, fperiodtypeid) VALUES
 (202610, '202610', '2026年10期', 2026, 10, 1), (202611, '202611', '2026年11期', 2026, 11, 1),
 (202612, '202612', '2026年12期', 2026, 12, 1);
INSERT INTO t_bd_accountbookregister (fid, fbizapp, fbizcloud, fbookentityid, fbooktypefield, fquerybookmservice) VALUES
 (1, 'gl', 'fi', 'gl_accountbook', 'bookstype', 'fi,gl,AccountBookQueryService,queryBooks'), (2, 'fa', 'fi', ' ', ' ', ' ');
-- books: 1 closes to 202612; 2 has no next period (fails); 3 not initialised; 4 is closing
INSERT INTO t_gl_accountbook (fid, forgid, fbookstypeid, fperiodtypeid, fcurperiodid, fstartperiodid, fisendinit, faccounttable, fenable) VALUES
 (1, 100000, 1, 1, 202611, 202610, TRUE, 1, TRUE), (2, 100000, 2, 1, 202612, 202610, TRUE, 1, TRUE),
 (3, 100002, 1, 1, 202610, 202610, FALSE, 2, TRUE), (4, 100002, 2, 1, 202611, 202610, TRUE, 2, TRUE);
INSERT INTO t_bd_account (fid, fnumber, fname, faccounttable, fcreateorgid) VALUES
 (1, '1001', '库存现金', 1, 100000), (2, '1002', '银行存款', 1, 100000), (3, '6001', '主营业务收入', 2, 100002);
INSERT INTO t_gl_vouchertype (fid, fnumber, fname, fcreateorgid) VALUES (1, 'JZ', '记账凭证', 100000), (2, 'SK', '收款凭证', 100002);
INSERT INTO t_fcm_checkingbill (fid, fnumber, fname, fcheckingbillid, fbillnumber) VALUES (1, 'CB01', '账簿', 'GLBOOK', 'gl_accountbook');
INSERT INTO t_fcm_checkingplugin (fid, fnumber, fname, fclassname, fapplication, fchecktypeid, fcreateorgid) VALUES
 (1, 'P01', '账簿期间检查', 'kd.fi.gl.fcm.BookPeriodCheckPlugin', ' ', ' ', 100000);
INSERT INTO t_fcm_checkingplugin_e (fentryid, fid, fseq, fcode, fname, fdesc, fdatatype, fvaluerange, fbasedataentity, fisrequired, fdefaultvalue) VALUES
 (11, 1, 1, 'period', '目标期间', '账簿当前期间需达到的期间', 'basedata', ' ', 'bd_period', FALSE, '202612'),
 (12, 1, 2, 'scope', '范围', ' ', 'combo', '{"1":"主账簿","2":"全部账簿"}', ' ', TRUE, '1');
INSERT INTO t_fcm_checkitem (fid, fnumber, fname, fbizcloudid, fbizappidid, fsubbizappid, fcheckmethod, fcheckbillidid,
 fcheckconditionjson_tag, fcheckpluginidid, fpluginparamjson, fissyspreset, fissyspresetbtn, fenablechange, fiseffective, forgid, fuseorgid, fcreateorgid) VALUES
 (1, 'CI001', '账簿初始化检查', 'FICLOUD', '83bfebc8000017ac', ' ', '1', 1,
  '{"expression":"isendinit = false","exprTran":"是否结束初始化 等于 否"}', 0, ' ', FALSE, FALSE, TRUE, '1', 100000, 100000, 100000),
 (2, 'CI002', '账簿期间检查', 'FICLOUD', '83bfebc8000017ac', '1', '2', 0, ' ', 1, '{"period":202612,"scope":"1"}', FALSE, FALSE, TRUE, '1', 100000, 100000, 100000),
 (3, 'CI003', '系统预置检查', 'FICLOUD', '83bfebc8000017ac', ' ', '1', 1,
  '{"expression":"enable = false","exprTran":"启用 等于 否"}', 0, ' ', TRUE, TRUE, FALSE, '1', 100000, 100000, 100000);
INSERT INTO t_fcm_checkitemstatus (fid, fcheckitemid, forgid, fsubbizappid, fiseffective) VALUES (1, 1, 100000, ' ', TRUE), (2, 2, 100000, '1', TRUE);
INSERT INTO t_fcm_appacountsetting (fid, fbizappidid, fenable) VALUES (1, '83bfebc8000017ac', '1');
INSERT INTO t_fcm_checklog (fid, forgid, fbizappidid, fsubbiztypeid, fcheckitemid, fresult, fmessage, fchecktime, fcheckuser) VALUES
 (1, 100000, '83bfebc8000017ac', '1', 1, 'PASS', '通过', TIMESTAMP '2026-11-30 10:00:00', 1),
 (2, 100002, '83bfebc800001aac', ' ', 3, 'FAIL', '失败', TIMESTAMP '2026-11-30 11:00:00', 1);
INSERT INTO t_fcm_pluginmanagement (fid, fnumber, fname, fclassname, fuseorgid, fapplicationid, fchecktypeid) VALUES
 (1, 'PM01', '总账期间检查', 'kd.fi.gl.fcm.BookPeriodCheckPlugin', 100000, '83bfebc8000017ac', '1');
INSERT INTO t_fcm_financialcloselog (fid, forgid, fbizappid, fbooktypeid, fcurperiod, fclosestate, fstate, frequestid) VALUES
 (1, 100000, '83bfebc8000017ac', 1, 202610, '1', '0', 'old'), (2, 100002, '83bfebc8000017ac', 2, 202611, '0', '1', 'old');
